/*
 * Hosts the template screen: a tab strip over a ViewPager whose pages are built from a flat list
 * of template categories. initView registers the fragment on the RxBus and creates a presenter.
 * initData either asks TemplateKit to load categories from the network or posts the locally stored
 * ones as a ClassifyInfoListEvent. onClassifiesLoaded handles that event on the main thread and
 * builds one page per top-level category plus the recent-projects page. It also keeps the title
 * view at index 1 and the recent-projects page so bindRecentProjectFragment can point that page's
 * guide at a tab.
 */
package com.welnelia.artwork.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.artwork.cooperation.ArtworkTemplateBasePresenter;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.artwork.e.TemplateKit;
import com.welnelia.artwork.contract.view.ArtworkEmptyView;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.util.NetworkUtils;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class ArtWorkTemplateFragment extends BaseFragment implements ArtworkEmptyView {
    @BindView(R2.id.search_iv)
    ImageView mSearchIv;
    @BindView(R2.id.send_iv)
    ImageView mSendIv;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.magic_indicator)
    MagicIndicator mIndicator;

    private AutoViewPagerAdapter pagerAdapter;
    /**
     * Created in initData and used only there to fetch categories.
     */
    private TemplateKit dataPresenter;

    private CommonNavigator commonNavigator;
    /**
     * Set when the navigator creates the title view at index 1. It stays null until then, and also
     * when there are fewer than two tabs.
     */
    private ClipPagerTitleView selectedTitleView;
    /**
     * Set only when the category list has an entry with id -1. It stays null otherwise, and
     * bindRecentProjectFragment then does nothing.
     */
    private RecentProjectFragment recentProjectFragment;
    private ArtworkTemplateBasePresenter presenter;

    public static ArtWorkTemplateFragment newInstance() {

        Bundle args = new Bundle();

        ArtWorkTemplateFragment fragment = new ArtWorkTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_art_work;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registers the annotated onClassifiesLoaded handler so ClassifyInfoListEvent posts reach
        // this fragment.
        RxBus.getDefault().register(this);
        presenter = new ArtworkTemplateBasePresenter(this);
    }

    @Override
    public void initData() {
        dataPresenter = new TemplateKit(getContext());
        // Without a network, the stored categories are posted as a ClassifyInfoListEvent, and
        // onClassifiesLoaded builds the tabs from them.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            dataPresenter.loadClassifyInfo(0L);
        } else {
            List<ArtworkTemplateClassifyInfo> localClassifyInfos = dataPresenter.getLocalClassifyInfo();
            ArtworkEvents.ClassifyInfoListEvent.post(localClassifyInfos);
        }
    }

    @Override
    public void initListener() {
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // opens the editor once.
        RxView.clicks(mSearchIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ArtworkEditActivity.startById(getContext(), "172");
            }
        });

        RxView.clicks(mSendIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
    }

    public void bindRecentProjectFragment() {
        // Does nothing until onClassifiesLoaded has built the navigator and a recent-projects
        // page. The guide anchors to the tab at index 1 once that view exists, and to the whole
        // navigator otherwise.
        if (recentProjectFragment != null && commonNavigator != null) {
            if (selectedTitleView != null) {
                recentProjectFragment.showGuide(selectedTitleView);
            } else {
                recentProjectFragment.showGuide(commonNavigator);
            }
        }
    }

    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onClassifiesLoaded(ArtworkEvents.ClassifyInfoListEvent event) {
        // A null event or a null list leaves the current tabs untouched.
        if (event == null || event.getClassifyInfos() == null) {
            return;
        }

        List<ArtworkTemplateClassifyInfo> classifyInfos = event.getClassifyInfos();

        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < classifyInfos.size(); i++) {
            ArtworkTemplateClassifyInfo parentClassify = classifyInfos.get(i);

            // For each top-level category (pid 0, id not -1), the inner scan gathers every entry
            // whose pid equals that category's id into a new sub list, replacing any earlier one.
            // This costs n² checks for n entries. For example, entries {id -1}, {id 5, pid 0}, {id
            // 9, pid 5} and {id 7, pid 0} yield tabs in list order: recent, then 5 with child 9,
            // then 7 with no children.
            if (parentClassify.getPid() == 0 && parentClassify.getId() != -1) {
                ArrayList<ArtworkTemplateClassifyInfo> tmpChildren = new ArrayList<>();
                parentClassify.setSub(tmpChildren);
                for (int j = 0; j < classifyInfos.size(); j++) {
                    ArtworkTemplateClassifyInfo tmpElement = classifyInfos.get(j);
                    if (tmpElement.getPid() == parentClassify.getId()) {
                        tmpChildren.add(tmpElement);
                    }
                }
            }

            // id -1 stands for the recent projects tab
            if (parentClassify.getId() == -1) {
                titles.add(getString(R.string.aw_recent_projects));
                recentProjectFragment = new RecentProjectFragment();
                fragmentList.add(recentProjectFragment);
                continue;
            } else {
                // An entry whose pid is not 0 gets no tab of its own and appears only in the sub
                // list of a parent whose id matches.
                if (parentClassify.getPid() == 0) {
                    titles.add(parentClassify.getName());
                    fragmentList.add(ArtworkTemplateChildFragment.newInstance(parentClassify.getSub()));
                }
            }
        }

        // Pages and titles are added together in the loop, so index i in both lists belongs to the
        // same tab.
        pagerAdapter = new AutoViewPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(pagerAdapter);

        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setClipColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                if (index == 1) {
                    selectedTitleView = simplePagerTitleView;
                }
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.color_1082ff));
                indicator.setLineWidth(3.0F);
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager, so swiping pages moves the indicator and the selected
        // title.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    public void onUserVisibleChanged(boolean isVisible) {
    }
}
