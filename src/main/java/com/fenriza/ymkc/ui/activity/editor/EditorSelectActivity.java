/*
 * Lets the user pick local media files, keeps the running selection and its summed duration, and
 * hands the first picked path to the video editor. initView builds a one-tab pager around an
 * EditorSelectFragment and keeps that instance in editorFragment. initListener registers this
 * activity as the fragment's listener, so the fragment can report picks through onFileSelected.
 * onFileSelected toggles entries in selectedFiles and rewrites the time and count labels. The
 * throttled tvSelectFile click goes to openVideoEditor, which reads the selection through
 * getSelectedFilePaths.
 */
package com.fenriza.ymkc.ui.activity.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.mediaeditor.mvp.ui.activity.VideoEditActivity;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.util.MediaUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.fragment.EditorSelectFragment;
import com.fenriza.ymkc.ui.fragment.LocalFileSelectFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EditorSelectActivity extends BaseActivity implements LocalFileSelectFragment.OnFileSelectListener {

    @BindView(R.id.title_bar)
    Titlebar mTitlebar;
    @BindView(R.id.auto_tab_layout)
    AutoTabLayout mAutoTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_select_file)
    TextView tvSelectFile;

    /**
     * Selection in pick order; null until the first onFileSelected call, and a file toggled off is
     * removed from the list rather than flagged.
     */
    private ArrayList<FileInfo> selectedFiles;
    /**
     * Sum of MediaUtils.getDuration over selectedFiles, rebuilt from zero on each toggle; it is a
     * long, so the sum of int durations is not held to int range.
     */
    private long totalDuration;

    private EditorSelectFragment editorFragment;

    private static final String TAG ="EditorSelectActivity";


    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_editor_select;
    }

    @Override
    public void initData() {

    }

    /**
     * Returns a fresh list of the selected paths in selection order, or null when nothing is
     * selected, so callers must test for null as well as empty; e.g. a selection of A at /x/a and
     * B at /x/b gives [/x/a, /x/b].
     */
    private  ArrayList<String> getSelectedFilePaths(){
        if (selectedFiles != null && selectedFiles.size()>0 ) {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < selectedFiles.size(); i++) {
                paths.add(selectedFiles.get(i).filePath);
            }
            return paths;
        }
        return null;
    }

    private void openVideoEditor(){
        // Each getSelectedFilePaths call builds a new list, and an empty selection returns null,
        // so the toast branch covers both a selection never started and one emptied by toggling.
        if (getSelectedFilePaths()==null || getSelectedFilePaths().size()==0){
            ToastUtils.showToast(getString(R.string.video_edit_toast_please_select_video));
            return;
        }
        // Only the first selected path is passed on, together with the fixed argument 3; e.g.
        // selecting A and then B opens the editor on A's path.
        VideoEditActivity.launchWithPath(this,getSelectedFilePaths().get(0), 3);
    }

    @Override
    public void initListener() {
        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so taps at 0.0 s, 0.4 s and 1.2 s call openVideoEditor twice, at 0.0 and 1.2.
        RxView.clicks(tvSelectFile).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                openVideoEditor();
            }
        });
        mTitlebar.setLeftIcon(ContextCompat.getDrawable(this, R.mipmap.icon_write_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // editorFragment is assigned in initView. If this ran before that, it would throw a
        // NullPointerException.
        editorFragment.setListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置标题栏属性
        mTitlebar.setTitle(getString(R.string.recent_project));
        mTitlebar.setTitleColor(Color.WHITE);
        mTitlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_292934));
        mTitlebar.setLeftButton(ContextCompat.getDrawable(this, R.mipmap.icon_write_back), "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One fragment and one tab title; the fragment is also stored in editorFragment because
        // initListener needs this same instance.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        editorFragment = EditorSelectFragment.newInstance();
        fragments.add(editorFragment);
        String[] tabTitles = new String[]{getString(R.string.local_storage)};
        AutoViewPagerAdapter viewPagerAdapter = new AutoViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(viewPagerAdapter);
        ArrayList<AutoTabLayout.LabelProperties> labelPropertiesList = new ArrayList<>();
        AutoTabLayout.LabelProperties labelProperties = new AutoTabLayout.LabelProperties();
        labelProperties.textColor = Color.WHITE;
        labelProperties.indicatorColor = ContextCompat.getColor(this, R.color.color_ffffffff);
        labelPropertiesList.add(labelProperties);
        mAutoTabLayout.setLabelProperties(labelPropertiesList);
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onFileSelected(FileInfo file) {
        // Created lazily here, which is why getSelectedFilePaths has to handle null.
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }
        // ArrayList.contains and remove compare with FileInfo.equals, so picking an equal file a
        // second time deselects it, and remove drops only the first match.
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
        } else {
            selectedFiles.add(file);
        }
        // recomputed from the current selection
        totalDuration = 0;
        // Every toggle re-reads the duration of every selected file, so the cost grows with the
        // selection; e.g. A=5 and B=7 give 12, and picking A again removes it so the loop yields
        // 7.
        for (int i = 0; i < selectedFiles.size(); i++) {
            int duration = MediaUtils.getDuration(selectedFiles.get(i).filePath);
            totalDuration += duration;
        }
        // The time label is written on every toggle, so an empty selection shows zero.
        if (totalDuration >= 0) {
            tvTime.setText(String.format("片段总场：%s", totalDuration));
        }
        if (selectedFiles.size() >= 0)
            tvSelectFile.setText(String.format("制作(%s/9)", selectedFiles.size()));

    }
}
