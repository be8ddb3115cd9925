/*
 * Offers two tabs of local files, videos first and then pictures, each a LocalFileSelectFragment
 * created with its category and true. initView builds both pages, the pager adapter and the tab
 * strip. initListener then passes the listener given through setListener to both pages, so a
 * single listener hears selections from either tab.
 */
package com.fenriza.ymkc.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.R;

import java.util.ArrayList;

public class EditorSelectFragment extends BaseFragment {

    @BindView(R.id.auto_tab_layout)
    AutoTabLayout mAutoTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private LocalFileSelectFragment videoFragment, pictureFragment;

    public static EditorSelectFragment newInstance() {
        Bundle args = new Bundle();
        EditorSelectFragment fragment = new EditorSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_editor_select;
    }

    @Override
    public void initListener() {
        // setListener must be called before initListener runs, and both pages must already exist
        // from initView. A listener set later never reaches the pages.
        if (listener != null) {
            videoFragment.setOnFileSelectListener(listener);
            pictureFragment.setOnFileSelectListener(listener);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        String[] titles = new String[2];
        videoFragment = LocalFileSelectFragment.newInstance(FileCategoryHelper.FileCategory.Video, true);
        pictureFragment = LocalFileSelectFragment.newInstance(FileCategoryHelper.FileCategory.Picture, true);
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        // Titles are matched to pages by position: index 0 is the video page and index 1 is the
        // picture page.
        titles[0] = "视频";
        titles[1] = "照片";
        AutoViewPagerAdapter adapter = new AutoViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        ArrayList<AutoTabLayout.LabelProperties> labelProperties = new ArrayList<>();
        AutoTabLayout.LabelProperties properties = new AutoTabLayout.LabelProperties();
        // A single LabelProperties entry is used, with normal colour -1 and selected colour taken
        // from color_ffffffff, the same setup as the tab strip in ArtworkFragment.
        properties.normalColor = -1;
        properties.selectColor = ContextCompat.getColor(getContext(), R.color.color_ffffffff);
        labelProperties.add(properties);
        mAutoTabLayout.setLabelProperties(labelProperties);
        mAutoTabLayout.setupWithViewPager(mViewPager);

    }

    private LocalFileSelectFragment.OnFileSelectListener listener;

    public void setListener(LocalFileSelectFragment.OnFileSelectListener listener) {
        this.listener = listener;
    }

}
