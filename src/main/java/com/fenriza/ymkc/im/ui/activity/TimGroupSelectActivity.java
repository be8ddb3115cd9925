/*
 * Lets the user pick groups from a TimContactListView and returns the picks to the caller. Single-
 * or multi-select mode comes from the caller's intent. The list reports each check change to
 * updateSelection, which keeps selectedContacts free of duplicates. The send button passes that
 * list to submitSelection, which refuses an empty choice. Otherwise it puts the list in the result
 * intent under extra_data with RESULT_OK and finishes. The search box filters the list on every
 * text change.
 */
package com.fenriza.ymkc.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.ScreenHelper;
import com.fenriza.ymkc.im.ui.widget.TimContactListView;
import com.fenriza.ymkc.ui.widget.EditTextSearchView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组Activity
 */
public class TimGroupSelectActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.search_view)
    EditTextSearchView mSearchView;
    @BindView(R.id.contact_list_view)
    TimContactListView mContactListView;
    @BindView(R.id.send_now)
    TextView mSendNow;

    /**
     * Created on the first selection change and null until then. submitSelection treats null as
     * nothing chosen.
     */
    private List<ContactItemBean> selectedContacts;
    private boolean singleSelectMode;    // 是单选模式

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_tim_group_select;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle data) {
        if (getIntent() != null) {
            // A missing extra falls back to multi-select.
            singleSelectMode = getIntent().getBooleanExtra("extra_is_single", false); //	是单选模式
        }

        mTitleBar.attachActivity(this);
        mTitleBar.setTitle(R.string.select_group);

        mContactListView.setSingleSelectMode(singleSelectMode);
        mContactListView.loadDataSource(3);

        // 10 dp converted to pixels and used for both index bar margins.
        int padding = ScreenHelper.dpToPx(10.0F);
        mContactListView.setIndexBarMargins(padding, padding);
    }

    @Override
    public void initListener() {
        RxTextView.textChanges(mSearchView.getEditText())
                .subscribe((Consumer<CharSequence>) charSequence -> {
                    // Leading and trailing spaces are dropped, so " ab " filters as "ab".
                    String keyWord = charSequence.toString().trim();
                    mContactListView.filterContacts(keyWord);
                });

        // 联系人选中状态改变监听
        mContactListView.setOnSelectChangeListener((contact, isSelected) -> {
            updateSelection(contact, isSelected);
        });

        // 确定按钮
        RxView.clicks(mSendNow)
                .subscribe((Consumer<Object>) o -> {
                    // The field is read at click time, so this sends whatever updateSelection has
                    // collected so far, which may still be null.
                    submitSelection(selectedContacts);
                });
    }

    /**
     * Mirrors one check change into selectedContacts. Null contacts are ignored, and selecting an
     * item already present or deselecting one that is absent changes nothing. contains and remove
     * go by ContactItemBean's equals.
     */
    private void updateSelection(ContactItemBean contact, boolean selected) {
        if (contact == null) {
            return;
        }

        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }

        if (selected) {
            if (!selectedContacts.contains(contact)) {
                selectedContacts.add(contact);
            }
        } else {
            if (selectedContacts.contains(contact)) {
                selectedContacts.remove(contact);
            }
        }
    }

    private void submitSelection(List<ContactItemBean> contacts) {
        // Null and empty are handled alike: a please-select toast is shown and the activity stays
        // open.
        if (contacts == null || contacts.size() == 0) {
            ToastUtils.showToast(R.string.please_select_contact);
            return;
        }

        // 返回数据到上级页
        Intent intent = new Intent();
        // The cast holds because selectedContacts is only ever created as an ArrayList.
        intent.putExtra("extra_data", (Serializable) contacts);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
