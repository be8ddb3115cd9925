package com.fenriza.ymkc.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.mvp.ui.fragment.RecentProjectFragment;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.view.NullFragment;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Top-level artwork screen with four tabs. Only the first page is RecentProjectFragment; the other
 * three are NullFragment pages.
 */
public class ArtworkFragment extends BaseFragment {

    @BindView(R.id.search_iv)
    ImageView mSearchIv;
    @BindView(R.id.send_iv)
    ImageView mSendIv;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.auto_tab_layout)
    AutoTabLayout mAutoTabLayout;
    private AutoViewPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_artwork;
    }


    @SuppressLint("CheckResult")
    @Override
    public void initListener() {
        RxView.clicks(mSearchIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
        RxView.clicks(mSendIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // This is paired with the unregister in onDestroy. Keep both so the fragment does not stay
        // on the bus after it is destroyed.
        RxBus.getDefault().register(this);
        fragments = new ArrayList<>();
        RecentProjectFragment recentProjectFragment = new RecentProjectFragment();
        fragments.add(recentProjectFragment);
        fragments.add(new NullFragment());
        fragments.add(new NullFragment());
        fragments.add(new NullFragment());
        // The titles are matched to fragments by index, so both must keep the same order and hold
        // four entries.
        String[] titles = new String[4];
        titles[0] = getString(R.string.aw_recent_projects);
        titles[1] = getString(R.string.aw_quick_creation_template);
        titles[2] = getString(R.string.aw_bowen_template);
        titles[3] = getString(R.string.mine);
        pagerAdapter = new AutoViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        ArrayList<AutoTabLayout.LabelProperties> labelProperties = new ArrayList<>();
        AutoTabLayout.LabelProperties properties = new AutoTabLayout.LabelProperties();
        // Only one LabelProperties entry is supplied: the normal colour is -1 and the selected colour
        // comes from color_ffffffff.
        properties.normalColor = -1;
        properties.selectColor = ContextCompat.getColor(getContext(), R.color.color_ffffffff);
        labelProperties.add(properties);
        mAutoTabLayout.setLabelProperties(labelProperties);
        // This runs after the adapter is set, so the tab layout is wired to a pager that already
        // has its four pages and titles.
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }


}
