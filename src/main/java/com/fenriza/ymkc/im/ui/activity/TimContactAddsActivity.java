/*
 * Add-friend screen: the user enters a phone number, the presenter looks up the matching user, and
 * the found user either fills a one-row list or is sent a friend request at once, depending on the
 * launch flag. Lookup results are handled in onSuccess by their path tag. Taps on a list row's add
 * button arrive in onValue, because the activity is also the adapter's callback.
 */
package com.fenriza.ymkc.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.StringUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.TimUserBean;
import com.fenriza.ymkc.im.ui.adapter.TimSearchFriendAdapter;
import com.fenriza.ymkc.presenter.phone.PhoneUidPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 添加好友：按手机号查找用户（/api/passport/uid），再向其发送好友申请，结果见 ContactAddCallback
 */
public class TimContactAddsActivity extends BaseActivity implements ValueCallback2<Object> {
    static final String TAG = "TimContactAddsActivity";
    private static final String EXTRA_SHOW_CONTACT = "extra_show_contact";

    private EditText mPhoneEt;
    private TextView mSearchTv;
    private TimSearchFriendAdapter adapter;
    private PhoneUidPresenter presenter;
    /**
     * true：列出查到的用户，点“添加”再申请；false：查到即申请
     */
    private boolean showContact;

    /**
     * requestCode 为启动请求码，申请发出后本页以 RESULT_OK 结束
     */
    public static void start(Activity activity, boolean showContact, int requestCode) {
        Intent intent = new Intent(activity, TimContactAddsActivity.class);
        intent.putExtra(EXTRA_SHOW_CONTACT, showContact);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_tim_contact_adds;
    }

    @Override
    public void initView(Bundle data) {
        // When the extra is missing, the screen defaults to listing found users.
        showContact = getIntent().getBooleanExtra(EXTRA_SHOW_CONTACT, true);
        Titlebar titleBar = findViewById(R.id.title_bar);
        titleBar.attachActivity(this);
        titleBar.setTitle(R.string.tim_add_friend);
        mPhoneEt = findViewById(R.id.phone_et);
        mSearchTv = findViewById(R.id.search_tv);
        RecyclerView resultRv = findViewById(R.id.result_rv);
        resultRv.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is passed as the item callback, so taps on a row's add button arrive
        // in onValue.
        adapter = new TimSearchFriendAdapter(this, this);
        resultRv.setAdapter(adapter);
        presenter = new PhoneUidPresenter(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // throttleFirst keeps only the first tap in each one-second window, so quick repeated taps
        // do not start duplicate lookups.
        RxView.clicks(mSearchTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Consumer<Object>) o -> search());
    }

    private void search() {
        String phone = mPhoneEt.getText().toString().trim();
        // Invalid numbers stop here with a toast and no request.
        if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToast(R.string.toast_please_input_mobile);
            return;
        }
        // The loading tag matches the tag checked in onSuccess, where the indicator is hidden.
        showLoading("/api/passport/uid");
        presenter.requestUidByPhone(phone);
    }

    @Override
    public void onSuccess(String tag, Object data, int code) {
        super.onSuccess(tag, data, code);
        // Other tags go only to the base class; this screen acts only on the uid lookup.
        if ("/api/passport/uid".equals(tag)) {
            hideLoading();
            // A null or non-user payload counts as not found, since instanceof is false for null.
            if (!(data instanceof TimUserBean)) {
                ToastUtils.showToast(R.string.tim_user_not_found);
                return;
            }
            TimUserBean user = (TimUserBean) data;
            if (showContact) {
                List<TimUserBean> users = new ArrayList<>();
                users.add(user);
                // Each search replaces the list with a single entry, so earlier results are not
                // kept.
                adapter.updateUsers(users, false);
            } else {
                addFriend(user);
            }
        }
    }

    @Override
    public void onValue(int mark, Object value) {
        // Any other mark or value type is ignored.
        if (mark == R.id.add_contact_tv && value instanceof TimUserBean) {
            addFriend((TimUserBean) value);
        }
    }

    private void addFriend(TimUserBean user) {
        // IM 账号即后台用户 id
        TIMFriendRequest request = new TIMFriendRequest(String.valueOf(user.id));
        // The request goes straight to the IM SDK; its outcome is handled by ContactAddCallback,
        // which receives this activity.
        TIMFriendshipManager.getInstance().addFriend(request, new ContactAddCallback(this));
    }
}
