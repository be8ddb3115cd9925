package com.fenriza.ymkc.ui.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.welnelia.ymrouter.event.EventHolder;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.filelist.view.ExportView;
import com.fenriza.ymkc.im.ui.fragment.TimContactFragment;
import com.fenriza.ymkc.im.ui.fragment.TimConversationFragment;
import com.fenriza.ymkc.im.ui.fragment.TimGroupChatFragment;
import com.fenriza.ymkc.im.ui.fragment.TimOfficeFragment;
import com.fenriza.ymkc.presenter.FriendAddPresenter;
import com.fenriza.ymkc.ui.widget.NoScrollViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageFragment extends BaseFragment implements ExportView, ConversationManagerKit.MessageUnreadWatcher {
    @BindView(R.id.message_tv)
    TextView mMessageTv;
    @BindView(R.id.message_line_view)
    View mMessageLineView;
    @BindView(R.id.message_circle_iv)
    ImageView mMessageCircleIv;
    @BindView(R.id.message_rl)
    RelativeLayout mMessageRl;
    @BindView(R.id.group_chat_tv)
    TextView mGroupChatTv;
    @BindView(R.id.group_chat_line_view)
    View mGroupChatLineView;
    @BindView(R.id.group_chat_circle_iv)
    ImageView mGroupChatCircleIv;
    @BindView(R.id.group_chat_rl)
    RelativeLayout mGroupChatRl;
    @BindView(R.id.group_office_tv)
    TextView mOfficeTv;
    @BindView(R.id.group_office_line_view)
    View mOfficeLineView;
    @BindView(R.id.group_office_circle_iv)
    ImageView mOfficeCircleIv;
    @BindView(R.id.group_office_rl)
    RelativeLayout mOfficeRl;
    @BindView(R.id.address_book_tv)
    TextView mAddressBookTv;
    @BindView(R.id.address_book_line_view)
    View mAddressBookLineView;
    @BindView(R.id.address_book_circle_iv)
    ImageView mAddressBookCircleIv;
    @BindView(R.id.address_book_rl)
    RelativeLayout mAddressBookRl;
    @BindView(R.id.add_iv)
    ImageView mAddIv;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;

    private List<BaseFragment> fragments;
    private AutoViewPagerAdapter pagerAdapter;
    private FriendAddPresenter presenter;

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(new TimConversationFragment());
        fragments.add(new TimGroupChatFragment());
        fragments.add(new TimOfficeFragment());
        fragments.add(new TimContactFragment());
        pagerAdapter = new AutoViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void initListener() {
        RxView.clicks(mMessageRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        selectTab(0);
                        RxBus.getDefault().post(10002, 0);
                        mViewPager.setCurrentItem(0);
                    }
                });
        RxView.clicks(mGroupChatRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        selectTab(1);
                        RxBus.getDefault().post(10002, 1);
                        mViewPager.setCurrentItem(1);
                    }
                });
        RxView.clicks(mOfficeRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        ToastUtils.showToast(R.string.public_open_member);

                    }
                });
        RxView.clicks(mAddressBookRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        selectTab(3);
                        RxBus.getDefault().post(10002, 3);
                        mViewPager.setCurrentItem(3);
                    }
                });
        RxView.clicks(mAddIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        RxBus.getDefault().post(10001, mViewPager.getCurrentItem());
                    }
                });
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        GroupChatManagerKit.getInstance();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        registRxBus();
        presenter = new FriendAddPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterRxBus();
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
    }
    private static final String TAG = "MessageFragment";
    @Override
    public void onSuccess(String url, Object bean, int reqCode) {
        super.onSuccess(url, bean, reqCode);
        if (url.equals("/api/sysFriend/addFriendById")) {
            hideLoading();
            HttpResultBase tempBean = (HttpResultBase) bean;
            LogUtils.log(TAG, tempBean.getMessage());
        }
    }

    @Override
    public void updateUnread(int count) {
        if (count > 0) {
            mMessageCircleIv.setVisibility(View.VISIBLE);
        } else {
            mMessageCircleIv.setVisibility(View.INVISIBLE);
        }
    }

    private void setTabSelected(TextView tv, View view, boolean selected) {
        if (tv != null && view != null) {
            if (selected) {
                tv.setTextSize(20);
                if (Build.VERSION.SDK_INT >= 23) {
                    tv.setTextColor(getResources().getColor(R.color.color_333333, null));
                }
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setVisibility(View.VISIBLE);
            } else {
                tv.setTextSize(16);
                if (Build.VERSION.SDK_INT >= 23) {
                    tv.setTextColor(getResources().getColor(R.color.color_666666, null));
                }
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * ViewPager改变监听事件
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void selectTab(int position) {
        switch (position) {
            case 0:
                setTabSelected(mMessageTv, mMessageLineView, true);
                setTabSelected(mGroupChatTv, mGroupChatLineView, false);
                setTabSelected(mOfficeTv, mOfficeLineView, false);
                setTabSelected(mAddressBookTv, mAddressBookLineView, false);
                break;
            case 1:
                setTabSelected(mMessageTv, mMessageLineView, false);
                setTabSelected(mGroupChatTv, mGroupChatLineView, true);
                setTabSelected(mOfficeTv, mOfficeLineView, false);
                setTabSelected(mAddressBookTv, mAddressBookLineView, false);
                break;
            case 2:
                setTabSelected(mMessageTv, mMessageLineView, false);
                setTabSelected(mGroupChatTv, mGroupChatLineView, false);
                setTabSelected(mOfficeTv, mOfficeLineView, true);
                setTabSelected(mAddressBookTv, mAddressBookLineView, false);
                break;
            case 3:
                setTabSelected(mMessageTv, mMessageLineView, false);
                setTabSelected(mGroupChatTv, mGroupChatLineView, false);
                setTabSelected(mOfficeTv, mOfficeLineView, false);
                setTabSelected(mAddressBookTv, mAddressBookLineView, true);
                break;
        }
    }

    /**
     * Sends a friend request for each id carried by the event.
     */
    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onFriendIdsReceived(EventHolder.StringListEvent event) {
        List<String> ids = event.getValues();
        if (ids != null && ids.size() > 0 && presenter != null) {
            for (int i = 0; i < ids.size(); i++) {
                String tempId = ids.get(i);
                presenter.addFriend(tempId);
            }
        }
    }

}
