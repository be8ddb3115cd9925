/*
 * Shows the IM contact list and opens screens from it. The first row opens the new-friend screen,
 * and any other row opens that contact's profile. The fragment registers on RxBus in initView and
 * unregisters in onDestroy. Bus code 10001 toggles its menu and code 10002 reloads the contacts,
 * each only when the event type is 3. The list is also reloaded on every onResume.
 */
package com.fenriza.ymkc.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.contact.ContactFragment;
import com.tencent.qcloud.tim.demo.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.demo.contact.NewFriendActivity;
import com.tencent.qcloud.tim.demo.menu.Menu;
import com.tencent.qcloud.tim.demo.utils.DemoLog;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.R;

/**
 * 腾讯云im通讯录
 */
public class TimContactFragment extends BaseFragment {
    /**
     * The tag takes ContactFragment's simple name, not this class's, so this fragment's log lines
     * appear under that name.
     */
    private static final String TAG = ContactFragment.class.getSimpleName();

    private ContactLayout contactLayout;
    private Menu menu;

    @Override
    protected int createViewLayoutId() {
        return R.layout.contact_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // This registration, paired with the unregister in onDestroy, lets the @Subscribe methods
        // below receive events on the main thread.
        RxBus.getDefault().register(this);

        contactLayout = rootView.findViewById(R.id.contact_layout);
        menu = new Menu(getActivity(), rootView, 1);

        // 设置联系人点击监听
        contactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {

                // Row 0 is treated as the new-friend entry, and no contact data is passed with it.
                if (position == 0) {
                    // The screen is started from the application context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is required.
                    Intent intent = new Intent(DemoApplication.instance(), NewFriendActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DemoApplication.instance().startActivity(intent);
                } else {
                    Intent intent = new Intent(DemoApplication.instance(), FriendProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The clicked contact is passed under the key content.
                    intent.putExtra("content", contact);
                    DemoApplication.instance().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    private void initDefaultContacts() {
        contactLayout.initDefault();
    }


    @Subscribe(code = 10001, observeOnThread = EventThread.MAIN)
    public void toggleMenu(int type) {
        // Other types go to other subscribers of the same code; for example,
        // TimConversationFragment handles type 0.
        if (type != 3) {
            return;
        }

        if (menu != null) {
            if (menu.isShowing()) {
                menu.hide();
            } else {
                menu.show();
            }
        }
    }

    @Subscribe(code = 10002, observeOnThread = EventThread.MAIN)
    public void onContactsRefresh(int type) {
        if (type != 3) {
            return;
        }

        // Skips the reload when the event arrives before initView has set the layout.
        if (contactLayout != null) {
            initDefaultContacts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DemoLog.i(TAG, "onResume");
        // Reloads every time the fragment resumes, so contacts changed on other screens show up.
        initDefaultContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

}
