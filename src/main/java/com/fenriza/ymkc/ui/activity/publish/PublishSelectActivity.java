/*
 * Lets the user pick a file to publish from two tabs, a cloud-disk list and a local video list.
 * Each tab is a fragment in a ViewPager linked to a TabLayout. Picking a local video opens the
 * publish detail screen with the file's path. Picking a cloud file is handled by a listener set in
 * initListener, which shows a toast message. Views come from PublishSelectActivity_ViewBinding.
 */
package com.fenriza.ymkc.ui.activity.publish;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.fragment.CloudFileSelectFragment;
import com.fenriza.ymkc.ui.fragment.LocalFileSelectFragment;
import com.fenriza.ymkc.util.IntentHelper;

import java.util.ArrayList;

/**
 * 选择要发布的文件
 */
public class PublishSelectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar mTitlebar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private CloudFileSelectFragment cloudFragment;

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题栏
        mTitlebar.setTitle(R.string.recent_project);

        // The left title-bar button only finishes this activity and goes back to the screen that
        // started it.
        mTitlebar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_292934));
        mTitlebar.setTitleColor(Color.WHITE);
        mTitlebar.setLeftButton(ContextCompat.getDrawable(this, R.mipmap.icon_write_back), "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // fragment
        final ArrayList<BaseFragment> subFragmentList = new ArrayList<>();
        // Kept in a field because initListener registers its selection listener on it, so
        // initView has to run first.
        cloudFragment = CloudFileSelectFragment.newInstance();
        subFragmentList.add(cloudFragment);
        // The local tab only lists files in the Video category.
        LocalFileSelectFragment localVideoFragment = LocalFileSelectFragment.newInstance(FileCategoryHelper.FileCategory.Video);
        // 选中的本地视频进入发布页
        localVideoFragment.setOnFileSelectListener(new LocalFileSelectFragment.OnFileSelectListener() {
            @Override
            public void onFileSelected(FileInfo fileInfo) {
                // Only the file's path is passed on to the detail screen.
                IntentHelper.startPublishDetail(PublishSelectActivity.this, fileInfo.filePath);
            }
        });
        subFragmentList.add(localVideoFragment);
        // The titles follow the order in which the fragments were added: cloud first, then local.
        final String fragmentTitles[] = {getString(R.string.topspeed_cloud_disk), getString(R.string.local_storage)};
        mViewPager.setAdapter(new AutoViewPagerAdapter(getSupportFragmentManager(), subFragmentList, fragmentTitles));
        // setupWithViewPager builds one tab per adapter page and takes each tab's text from the
        // adapter's page titles, so the adapter must be set first.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        cloudFragment.setListener(new CloudFileSelectFragment.OnCloudFileSelectListener() {
            @Override
            public void onCloudFileSelected(CloudDiskFileInfoBean cloudDiskFileInfoBean) {
                ToastUtils.showToast("云端文件处理方案有待协商");
            }
        });
    }

    @Override
    protected int createViewLayoutId() {
        // This layout must contain title_bar, tab_layout and view_pager, because the binding class
        // requires all three.
        return R.layout.activity_select_publish;
    }

}
