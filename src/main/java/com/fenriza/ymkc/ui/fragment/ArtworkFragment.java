/*
 * Hosts a four-page tab pager whose first page is RecentProjectFragment and whose other three are
 * NullFragment, and relays artwork events from RxBus. initView registers the fragment on the
 * default RxBus and builds the pager and tab strip, and onDestroy unregisters it, so the two
 * @Subscribe handlers work only between those calls. A status-code event opens the contact picker
 * with its code. A contacts event turns the chosen ArtworkCooperation into a
 * TimCustomArtworkMessage and sends it to those contacts through ArtworkMessageHelper.
 */
package com.fenriza.ymkc.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.artwork.mvp.ui.fragment.RecentProjectFragment;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.view.NullFragment;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.TimCustomArtworkMessage;
import com.fenriza.ymkc.bridge.message.ArtworkMessageHelper;
import com.fenriza.ymkc.im.ui.activity.TimContactSelectActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
        // throttleFirst passes the first click and drops any further click on the icon within the
        // next second, so a quick double tap emits only once.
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
        // Pairs with the unregister call in onDestroy, and the @Subscribe methods below can
        // receive events only between these two calls.
        RxBus.getDefault().register(this);
        fragments = new ArrayList<>();
        RecentProjectFragment recentProjectFragment = new RecentProjectFragment();
        fragments.add(recentProjectFragment);
        fragments.add(new NullFragment());
        fragments.add(new NullFragment());
        fragments.add(new NullFragment());
        // The four titles are listed in the same order as the four pages added above, so a page
        // that is added or moved needs its title moved with it.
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
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 协作（222）或分享（333）前选择联系人，选好后以同一类型交回 RecentProjectFragment
     */
    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onStatusCodeEvent(ArtworkEvents.StatusCodeEvent event) {
        // Both checks must pass. A code rejected by isValidCode is ignored, and getActivity()
        // returns null once the fragment is detached, in which case no picker is started.
        if (ArtworkEvents.StatusCodeEvent.isValidCode(event.getCode()) && getActivity() != null) {
            TimContactSelectActivity.start(getActivity(), event.getCode());
        }
    }

    /**
     * 把图稿邀请（222）或分享（333）卡片发给选中的联系人
     */
    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onCooperationContactsEvent(ArtworkEvents.CooperationContactsEvent event) {
        ArtworkCooperation cooperation = event.getCooperation();
        if (cooperation == null) {
            return;
        }
        // The card copies id, name, thumbnail, update time and owner from the cooperation and
        // takes its status from the event type, so one builder serves every type the event
        // carries.
        TimCustomArtworkMessage message = new TimCustomArtworkMessage();
        message.artworkId = cooperation.getId();
        message.status = event.getType();
        message.title = cooperation.getName();
        message.coverPath = cooperation.getThumbImg();
        // 图稿的更新时间是毫秒，卡片的 modifyTime 按秒格式化
        message.modifyTime = cooperation.getUpdateTime() / 1000;
        message.authorId = cooperation.getOwner();
        ArtworkMessageHelper.sendCustomMessageToContacts(message, event.getContacts());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), and it is the counterpart of the register call in
        // initView.
        RxBus.getDefault().unregister(this);
    }


}
