/*
 * Shows two tabbed LocalFileSelectFragment grids, videos first and pictures second, in a
 * child-managed view pager, and gives both the same OnFileSelectedListener.
 * setOnFileSelectedListener only stores the listener. It reaches the two pages when initListener
 * runs, which needs initView to have created them first.
 */
package com.welnelia.localfile.fileexplorer.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.AutoTabLayout;

import java.util.ArrayList;

/**
 * <b>功能描述：</b>视频、图片<br>
 */
public class FileSingleSelectFragment extends BaseFragment {

    @BindView(R.id.auto_tab_layout)
    AutoTabLayout mAutoTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private LocalFileSelectFragment videoFragment;
    private LocalFileSelectFragment pictureFragment;

    public static FileSingleSelectFragment newInstance() {
        Bundle bundle = new Bundle();
        FileSingleSelectFragment fragment = new FileSingleSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_editor_select;
    }

    @Override
    public void initData() {
    }

    /**
     * If no listener is set by this point, neither page gets one and their picks reach nobody;
     * setting one afterwards does not reach the pages.
     */
    @Override
    public void initListener() {
        if (listener != null) {
            videoFragment.setOnFileSelectedListener(listener);
            pictureFragment.setOnFileSelectedListener(listener);
        }
    }

    private LocalFileSelectFragment.OnFileSelectedListener listener;

    public void setOnFileSelectedListener(LocalFileSelectFragment.OnFileSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View vPiew, Bundle savedInstanceState) {
        // ==============================  viewpager tab ===============================/
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Both pages use recordSort, so each grid numbers its picks. Each page has its own adapter
        // and so keeps its own selection count.
        videoFragment = LocalFileSelectFragment.newInstanceWithRecordSort(FileCategoryHelper.FileCategory.Video, true);
        pictureFragment = LocalFileSelectFragment.newInstanceWithRecordSort(FileCategoryHelper.FileCategory.Picture, true);
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        String[] titles = new String[]{"视频", "照片"};
        // getChildFragmentManager makes the pages children of this fragment rather than of the
        // hosting activity.
        AutoViewPagerAdapter pagerAdapter = new AutoViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        ArrayList<AutoTabLayout.LabelProperties> labelPropertiesArrayList = new ArrayList<>();
        AutoTabLayout.LabelProperties labelProperties = new AutoTabLayout.LabelProperties();
        labelProperties.normalColor = -1;
        labelProperties.selectColor = ContextCompat.getColor(getContext(), R.color.color_ffffffff);
        labelPropertiesArrayList.add(labelProperties);

        mAutoTabLayout.setLabelProperties(labelPropertiesArrayList);
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }
}
