/*
 * Hosts a two-page pager with a tab strip above it. Page 0 is the swipeable VideoPlayFragment and
 * page 1 is the RecentVideoFragment list. Selecting a page does two things. Playback is allowed
 * only while page 0 shows. The background switches between the dark color_292934 for page 0 and
 * white for page 1, and an optional VisibilityListener is told the inverse of that solid state.
 * setPlayerActive also lets an outer container turn playback off when this whole fragment is
 * hidden.
 */
package com.fenriza.ymkc.ui.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.IntentHelper;

import java.util.ArrayList;

/**
 * 视频
 */
public class VideoFragment extends BaseFragment {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;

    @BindView(R.id.auto_tab_layout)
    AutoTabLayout mAutoTabLayout;

    /**
     * This is the same instance placed at pager index 0, kept so that page changes can reach its
     * player.
     */
    private VideoPlayFragment playFragment;
    private VisibilityListener visibilityListener;

    /**
     * When onSolid is true, the recent-projects page is showing. For example, selecting page 1
     * calls applyTheme(true), which sets a white background and calls onVisibilityChanged(false).
     * Page 0 calls applyTheme(false), which sets color_292934 and calls onVisibilityChanged(true).
     */
    private void applyTheme(boolean onSolid) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(!onSolid);
        }
        if (mLlParent != null) {
            mLlParent.setBackgroundColor(ContextCompat.getColor(getContext(), onSolid ? R.color.white : R.color.color_292934));
        }
    }

    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Playback is allowed only when the caller allows it and the pager is on page 0. For example,
     * setPlayerActive(true) while page 1 shows still passes false. mViewPager is read without a
     * null check, so this needs the view to be bound.
     */
    public void setPlayerActive(boolean active) {
        if (playFragment != null) {
            playFragment.setVisibleToUser(active && mViewPager.getCurrentItem() == 0);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        playFragment = VideoPlayFragment.newInstance();
        fragmentList.add(playFragment);
        fragmentList.add(RecentVideoFragment.newInstance());
        // The titles are in the same order as fragmentList: index 0 is the player page and index 1
        // is the recent-projects page.
        String[] titles = new String[]{getString(R.string.find), getString(R.string.recent_project)};
        mViewPager.setAdapter(new AutoViewPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        // Two label color sets are handed to the tab layout in this order. The first uses opaque
        // white for both the normal and selected states, and the second uses resource greys.
        ArrayList<AutoTabLayout.LabelProperties> stateList = new ArrayList<>();
        AutoTabLayout.LabelProperties defaultProperties = new AutoTabLayout.LabelProperties();
        defaultProperties.normalColor = 0xffffffff;
        defaultProperties.selectColor = 0xffffffff;
        AutoTabLayout.LabelProperties themeProperties = new AutoTabLayout.LabelProperties();
        themeProperties.normalColor = ContextCompat.getColor(getContext(), R.color.color_666666);
        themeProperties.selectColor = ContextCompat.getColor(getContext(), R.color.color_333333);
        stateList.add(defaultProperties);
        stateList.add(themeProperties);
        mAutoTabLayout.setLabelProperties(stateList);
        // This is called after setAdapter, so the tabs can be built from the pager's pages and
        // titles.
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initListener() {
        // Only onPageSelected does work, so the theme and playback change when a page becomes
        // selected, not continuously during a drag.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //对外暴露是否播放视频的状态
                setPlayerActive(position == 0);
                //主题切换
                applyTheme(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 发布图文
     *
     * @param v v
     */
    @OnClick(R.id.tv_publish)
    public void onPublishClick(View v) {
        // Opens the publish detail screen, passing a fixed image address as its argument.
        IntentHelper.startPublishDetail(getContext(), "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=133989449,1729777616&fm=26&gp=0.jpg");
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Receives true when the player page is selected and false when the recent-projects page is
     * selected.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
