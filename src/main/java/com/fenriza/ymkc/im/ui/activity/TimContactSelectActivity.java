/*
 * Contact picker that collects friends ticked in a searchable friend list and groups returned by a
 * separate group-picker screen, then merges them on send. Friends are kept in order of selection
 * as the list reports changes. Groups arrive through onActivityResult and replace any earlier
 * group choice. On send, a nonzero type also posts the merged list on the artwork event bus, and
 * the list is set as the activity result before the screen finishes.
 */
package com.fenriza.ymkc.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.im.ui.widget.TimContactListView;
import com.fenriza.ymkc.ui.widget.EditTextSearchView;
import com.fenriza.ymkc.util.IntentHelper;
import com.fenriza.ymkc.util.ScreenHelper;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人Activity：选好友，也可经“选择群组”加上群组，一并发送
 */
public class TimContactSelectActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.search_view)
    EditTextSearchView mSearchView;
    @BindView(R.id.select_group_tv)
    TextView mSelectGroupTv;
    @BindView(R.id.contact_list_view)
    TimContactListView mContactListView;
    @BindView(R.id.send_now)
    TextView mSendNow;

    private static final String EXTRA_TYPE = "extra_type";
    private static final int REQUEST_SELECT_GROUP = 1001;

    private List<ContactItemBean> selectedContacts; // 选中的好友，按选择顺序
    private List<ContactItemBean> selectedGroups;   // 群组页选回的群组
    private int type;                    // 图稿协作的操作类型（222/333），0 表示只返回结果

    /**
     * 为图稿协作选择联系人：发送时以 ArtworkEvents.ContactsListEvent(联系人, type) 交出
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, TimContactSelectActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_tim_contact_select;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle data) {
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);

        mTitleBar.attachActivity(this);
        mTitleBar.setTitle(R.string.select_contact);

        // The list shows friends only; groups come only from the group picker.
        mContactListView.loadDataSource(ContactListView.DataSource.FRIEND_LIST);

        // The same 10 dp value, converted to px, is used for both index bar margins.
        int padding = ScreenHelper.dpToPx(10.0F);
        mContactListView.setIndexBarMargins(padding, padding);
    }

    @Override
    public void initListener() {
        RxTextView.textChanges(mSearchView.getEditText())
                .subscribe((Consumer<CharSequence>) charSequence -> {
                    // Every text change refilters with the trimmed query, so leading or trailing
                    // spaces do not affect matches.
                    mContactListView.filterContacts(charSequence.toString().trim());
                });

        // 联系人选中状态改变监听
        mContactListView.setOnSelectChangeListener((contact, isSelected) -> {
            if (contact == null) {
                return;
            }
            // The list is created on the first change, so it stays null until something is ticked.
            if (selectedContacts == null) {
                selectedContacts = new ArrayList<>();
            }
            if (isSelected) {
                // The contains check prevents duplicates if the same contact is reported as
                // selected twice; removing a contact that was never added changes nothing.
                if (!selectedContacts.contains(contact)) {
                    selectedContacts.add(contact);
                }
            } else {
                selectedContacts.remove(contact);
            }
        });

        // 选择群组
        RxView.clicks(mSelectGroupTv)
                .subscribe((Consumer<Object>) o -> {
                    // Opens the group picker under REQUEST_SELECT_GROUP; its reply is handled in
                    // onActivityResult.
                    IntentHelper.startTimGroupSelect(this, false, REQUEST_SELECT_GROUP);
                });

        // 立即发送
        RxView.clicks(mSendNow)
                .subscribe((Consumer<Object>) o -> {
                    submitSelection();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            // The new group list replaces the old one rather than adding to it; a missing extra
            // yields null and a count of 0 on the label.
            selectedGroups = (List<ContactItemBean>) data.getSerializableExtra(IntentHelper.extraData);
            int count = selectedGroups == null ? 0 : selectedGroups.size();
            mSelectGroupTv.setText(getString(R.string.select_group_count, count));
        }
    }

    private void submitSelection() {
        // A new list is built on each send, friends first and then groups, so sending never
        // changes the stored selections.
        ArrayList<ContactItemBean> contacts = new ArrayList<>();
        if (selectedContacts != null) {
            contacts.addAll(selectedContacts);
        }
        if (selectedGroups != null) {
            contacts.addAll(selectedGroups);
        }
        // Sending with nothing selected only shows a toast and keeps the screen open.
        if (contacts.size() == 0) {
            ToastUtils.showToast(R.string.please_select_contact);
            return;
        }
        if (type != 0) {
            ArtworkEvents.ContactsListEvent.post(contacts, type);
        }
        // 返回数据到上级页
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra; ArrayList implements
        // Serializable.
        intent.putExtra(IntentHelper.extraData, (Serializable) contacts);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
