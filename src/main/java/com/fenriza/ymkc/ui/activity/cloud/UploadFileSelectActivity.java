/*
 * Shows the local files of one category so they can be uploaded to a cloud-disk folder. initView
 * registers on the bus and reads the category from the intent. It also sets up a select-all toggle
 * in the title bar and a pager whose adapter receives allFragment, the fragment that later
 * supplies the selection. The selectAll flag is shared: the title-bar button flips it and pushes
 * it to allFragment, and each code-20004 event sets it. The target folder comes from the intent or
 * from code-20006 events, and the upload button queues the selected files for that folder before
 * opening the transfer screen.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.bean.FileExploreModelTransform;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.IntentHelper;
import com.fenriza.ymkc.ui.fragment.cloud.UploadFileSelectFragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lets the user pick local files of one category and hands the selection on with the current cloud
 * folder; it listens on RxBus codes 20004 and 20006 from initView until onDestroy.
 */
public class UploadFileSelectActivity extends BaseActivity {


    @BindView(R.id.already_tv)
    TextView mAlreadyTv;
    @BindView(R.id.already_line_view)
    View mAlreadyLineView;
    @BindView(R.id.already_rl)
    RelativeLayout mAlreadyRl;
    @BindView(R.id.not_tv)
    TextView mNotTv;
    @BindView(R.id.not_line_view)
    View mNotLineView;
    @BindView(R.id.not_rl)
    RelativeLayout mNotRl;
    @BindView(R.id.all_tv)
    TextView mAllTv;
    @BindView(R.id.all_line_view)
    View mAllLineView;
    @BindView(R.id.all_rl)
    RelativeLayout mAllRl;
    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.upload_path_tv)
    TextView mUploadPathTv;
    @BindView(R.id.upload_tv)
    TextView mUploadTv;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.image_view)
    ImageView imageView;

    /**
     * Pages handed to the pager adapter; initView puts only allFragment into it.
     */
    private List<BaseFragment> fragments;
    private UploadFileSelectFragment alreadyFragment, notFragment, allFragment;

    /**
     * Category read from the "extra_file_category" intent extra; it chooses the title and is
     * passed to every fragment created in initView.
     */
    private FileCategoryHelper.FileCategory fileCategory;
    /**
     * True while the title-bar button offers "unselect all"; the button flips it and each 20004
     * event sets it.
     */
    private boolean selectAll = false;
    /**
     * Cloud folder the files are queued for; it is passed as-is to fileInfosTrans2UploadDB, even
     * when null.
     */
    private CloudDiskFileInfoBean curFolderInfo;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_upload_file_select;
    }

    @Override
    public void initData() {
        // The intent is read only while no folder is set, so a folder already received through a
        // 20006 event is not overwritten.
        if (curFolderInfo == null) {
            curFolderInfo = (CloudDiskFileInfoBean) getIntent().getSerializableExtra("curFolderInfo");
        }
    }

    @Override
    public void initListener() {

        // throttleFirst drops further clicks within one second of the first, so a double tap does
        // not open two pickers or submit twice.
        RxView.clicks(mUploadPathTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // No result is requested; the path label changes only when
                        // onCurrentFolderChanged receives a 20006 event.
                        IntentHelper.startActivity(UploadFileSelectActivity.this, CloudFolderSelectActivity.class);
                    }
                });
        RxView.clicks(mUploadTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        submitSelectedFiles();
                    }
                });


        RxView.clicks(mAlreadyRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // selectTab restyles the tabs at once; onPageSelected restyles them again
                        // only if the page really changes.
                        selectTab(0);
                        mViewPager.setCurrentItem(0);
                        // Sends code 20001 with value 0 to whatever is registered on the bus.
                        RxBus.getDefault().send(20001, 0);
                        ToastUtils.show("功能暂未开放");

                    }
                });

        RxView.clicks(mNotRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        selectTab(1);
                        mViewPager.setCurrentItem(1);
                        ToastUtils.show("功能暂未开放");
                    }
                });

        RxView.clicks(mAllRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        selectTab(2);
                        mViewPager.setCurrentItem(2);
                    }
                });

        // Keeps the tab styling in step when the user swipes between pages instead of tapping a
        // tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 提交文件上传
     */
    private void submitSelectedFiles() {
        // allFragment is null only if initView has not run; then nothing is queued, but the screen
        // still closes.
        if (allFragment != null) {
            ArrayList<FileInfo> selected = allFragment.getSelectedFiles();
            FileExploreModelTransform.fileInfosTrans2UploadDB(curFolderInfo, selected);
            FileTransferActivity.start(this);
        }
        finish();
    }

    /**
     * Sets selectAll to the opposite of select and relabels the button. Example: with selectAll
     * false, a title-bar tap passes false, selectAll becomes true and the label switches to
     * unselect-all. The 20004 handler passes !checked, so selectAll ends equal to checked.
     */
    private void updateSelectAllButton(boolean select) {
        selectAll = !select;
        // The guard skips relabelling once the bound views have been cleared.
        if (mTitleBar != null)
            mTitleBar.setRithtText(getString(selectAll ? R.string.operation_un_selectall : R.string.operation_selectall));
    }

    @Subscribe(code = 20004, observeOnThread = EventThread.MAIN)
    public void onSelectAllStateChanged(boolean checked) {
        updateSelectAllButton(!checked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        RxBus.getDefault().unregister(this);
    }

    private void setUploadPath(String path) {
        // Leaves the label alone if the bound views have already been cleared.
        if (mUploadPathTv != null)
            mUploadPathTv.setText(String.format("上传到：%s", path));
    }

    @Subscribe(code = 20006, observeOnThread = EventThread.MAIN)
    public void onCurrentFolderChanged(CloudDiskFileInfoBean info) {
        this.curFolderInfo = info;
        // A null folder shows the "my disk" string in place of a path.
        if (this.curFolderInfo != null) {
            setUploadPath(this.curFolderInfo.getCurrentPath());
        } else {
            setUploadPath(getString(R.string.cloud_disk_my_disk));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        // Null if the extra is missing; the same value is handed to every fragment below.
        fileCategory = (FileCategoryHelper.FileCategory) getIntent().getSerializableExtra("extra_file_category");

        mTitleBar.attachActivity(this);
        mTitleBar.setTitle(FileCategoryHelper.categoryTitles.get(fileCategory));
        // updateSelectAllButton(selectAll) flips the flag first, and the new value is then pushed
        // to allFragment, so the label and the checks change together.
        mTitleBar.setRightButton(null, getString(R.string.operation_selectall), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSelectAllButton(selectAll);
                if (allFragment != null) {
                    allFragment.setAllChecked(selectAll);
                }
            }
        });

        alreadyFragment = UploadFileSelectFragment.newInstanceForCategory(fileCategory);
        notFragment = UploadFileSelectFragment.newInstanceForCategory(fileCategory);
        allFragment = UploadFileSelectFragment.newInstanceForCategory(fileCategory);

        fragments = new ArrayList<>();
        fragments.add(allFragment);

        // The titles follow the indexes used by selectTab: 0 already uploaded, 1 not uploaded, 2
        // all files.
        String[] tabTitles = new String[]{getString(R.string.cloud_disk_already_upload), getString(R.string.cloud_disk_not_upload), getString(R.string.cloud_disk_all_file)};
        mViewPager.setAdapter(new AutoViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // Index 2 is the all-files tab in selectTab.
        mViewPager.setCurrentItem(2);
        // ViewPager keeps the fragments within three pages of the current one alive instead of
        // destroying them when the user swipes away.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void selectTab(int position) {

        // Exactly one tab gets the selected style; a position outside 0 to 2 leaves every style as
        // it was.
        switch (position) {
            case 0:
                setTabStyle(mAlreadyTv, mAlreadyLineView, true);
                setTabStyle(mNotTv, mNotLineView, false);
                setTabStyle(mAllTv, mAllLineView, false);
                break;
            case 1:
                setTabStyle(mAlreadyTv, mAlreadyLineView, false);
                setTabStyle(mNotTv, mNotLineView, true);
                setTabStyle(mAllTv, mAllLineView, false);
                break;
            case 2:
                setTabStyle(mAlreadyTv, mAlreadyLineView, false);
                setTabStyle(mNotTv, mNotLineView, false);
                setTabStyle(mAllTv, mAllLineView, true);
                break;


        }

    }

    private void setTabStyle(TextView textView, View view, boolean select) {

        // Nothing is styled once the bound views have been cleared.
        if (textView != null && view != null) {
            if (select) {
                textView.setTextColor(getResources().getColor(R.color.color_1082ff));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // INVISIBLE rather than GONE keeps the underline's space, so the tab's layout does
                // not shift when its selection changes.
                view.setVisibility(View.INVISIBLE);
            }

        }
    }
}
