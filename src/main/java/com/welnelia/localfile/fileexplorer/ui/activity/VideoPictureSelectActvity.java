/*
 * Shows a title bar and a one-page tab pager whose page is a FileSingleSelectFragment with video
 * and picture grids, and returns the path of the file picked there. start launches the activity
 * for a result with the caller's request code. initView builds the page and keeps it in
 * fileSelectFragment, and initListener then registers this activity as that page's listener. A
 * pick reaches onFileSelected, which puts the path under "file_info", sets RESULT_OK and finishes.
 * Tapping the title bar's back icon finishes without setting a result.
 */
package com.welnelia.localfile.fileexplorer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.ui.fragment.FileSingleSelectFragment;
import com.welnelia.localfile.fileexplorer.ui.fragment.LocalFileSelectFragment;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.commoncore.view.widget.Titlebar;

import java.util.ArrayList;

/**
 * <b>功能描述：</b>视频、图片选择<br>
 */
public class VideoPictureSelectActvity extends BaseActivity implements LocalFileSelectFragment.OnFileSelectedListener {

    private static final String TAG = "EditorSelectActivity";

    public static void start(Activity activity, int REQUEST_CODE) {
        Intent intent = new Intent(activity, VideoPictureSelectActvity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * VideoPictureSelectActvity_ViewBinding assigns these three views; they stay null until
     * binding and are null again after unbind.
     */
    @BindView(R.id.title_bar)
    Titlebar mTitlebar;

    @BindView(R.id.auto_tab_layout)
    AutoTabLayout mAutoTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * initView sets this field and initListener reads it, so initListener depends on initView
     * having run first.
     */
    private FileSingleSelectFragment fileSelectFragment;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_file_single_select;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mTitlebar.setTitle(getString(R.string.recent_project));
        mTitlebar.setTitleColor(Color.WHITE);
        mTitlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_292934));
        mTitlebar.setLeftIconAndText(ContextCompat.getDrawable(this, R.mipmap.icon_write_back), "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ==============================  viewpager tab ===============================/
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // The page's FileSingleSelectFragment supplies its own video and picture tabs, so this
        // outer pager has only one page, titled from local_storage.
        fileSelectFragment = FileSingleSelectFragment.newInstance();
        fragments.add(fileSelectFragment);
        String[] titles = new String[]{getString(R.string.local_storage)};
        AutoViewPagerAdapter pagerAdapter = new AutoViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        // Builds one LabelProperties entry for the single tab, with a fixed normal color and the
        // color_ffffffff resource as the selected color.
        ArrayList<AutoTabLayout.LabelProperties> labelPropertiesArrayList = new ArrayList<>();
        AutoTabLayout.LabelProperties labelProperties = new AutoTabLayout.LabelProperties();
        labelProperties.normalColor = -1;
        labelProperties.selectColor = ContextCompat.getColor(this, R.color.color_ffffffff);
        labelPropertiesArrayList.add(labelProperties);

        mAutoTabLayout.setLabelProperties(labelPropertiesArrayList);
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initListener() {
        // Like the handler set in initView, this one only finishes without a result.
        mTitlebar.setLeftIcon(ContextCompat.getDrawable(this, R.mipmap.icon_write_back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // FileSingleSelectFragment passes its listener to its inner pages only inside its own
        // initListener, and only if it is already set. This call must therefore come before that
        // fragment's initListener runs; a later call is stored but never passed on.
        fileSelectFragment.setOnFileSelectedListener(this);
    }

    @Override
    public void onFileSelected(FileInfo info) {
        finishWithResult(info);
    }

    /**
     * The result holds the path rather than the FileInfo, under the same "file_info" key that
     * PictureSelectActivity uses.
     */
    private void finishWithResult(FileInfo info) {
        Intent intent = new Intent();
        intent.putExtra("file_info", info.filePath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
