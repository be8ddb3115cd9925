/*
 * A fragment that shows the user's group list and opens a group chat when an item is tapped.
 * initView registers it on RxBus, builds the popup menu and finds the list, and onDestroy
 * unregisters it. Bus event 10001 toggles the menu and event 10002 reloads the list, each only
 * when the payload is 1. The list is also reloaded on every onResume. initListener dereferences
 * groupList, so it relies on initView having run first.
 */
package com.fenriza.ymkc.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.menu.Menu;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.R;

/**
 * 群聊
 */
public class TimGroupChatFragment extends BaseFragment {
    private Menu menu;
    private ContactListView groupList;

    /**
     * Payloads other than 1 are ignored. A null menu means initView has not run yet, so the event
     * is dropped.
     */
    @Subscribe(code = 10001, observeOnThread = EventThread.MAIN)
    public void toggleMenu(int caridoId) {
        if (caridoId == 1) {
            if (menu != null) {
                if (menu.isShowing()) {
                    menu.hide();
                } else {
                    menu.show();
                }
            }
        }
    }

    @Subscribe(code = 10002, observeOnThread = EventThread.MAIN)
    public void refreshList(int caridoId) {
        // The null check drops refresh events that arrive before initView has found the list view.
        if (caridoId == 1 && groupList != null) {
            loadGroups();
        }
    }

    @Override
    public void initListener() {
        groupList.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                String name = contact.getId();
                // The display name falls back in order: remark, then nickname, then id. For
                // example, an empty remark and the nickname "Team" give "Team".
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    name = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    name = contact.getNickname();
                }
                chatInfo.setChatName(name);
                // The conversation id is always the group id, whatever name is shown.
                chatInfo.setId(contact.getId());
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_group_chat;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so the bus holds this
        // fragment only while its view lifecycle is live.
        RxBus.getInstance().register(this);
        menu = new Menu(getActivity(), rootView, 1);
        groupList = (ContactListView) rootView.findViewById(R.id.group_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }

    public void loadGroups() {
        // The same argument is used for every load, both on resume and on a bus refresh.
        groupList.loadDataSource(3);
    }
}
