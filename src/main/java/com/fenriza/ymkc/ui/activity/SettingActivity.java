/*
 * Settings screen where each tappable row opens another screen or starts a presenter action, with
 * every click stream throttled to one event per second. The version row and the logout button both
 * go through the presenter created in initData, so that field must be set before either handler
 * can fire. Logout first asks for confirmation in a warning dialog and only then calls the
 * presenter. Request results come back through the HttpResultView callbacks below, which end by
 * hiding the loading indicator.
 */
package com.fenriza.ymkc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.view.dialog.WarningDialog;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.filelist.view.HttpResultView;
import com.fenriza.ymkc.presenter.VersionCheckPresenter;
import com.fenriza.ymkc.ui.activity.my.AboutAppActivity;
import com.fenriza.ymkc.ui.activity.my.PersonalInfoEditActivity;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivity implements HttpResultView{

    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.message_notify_ll)
    LinearLayout mMessageNotifyLl;
    @BindView(R.id.personal_info_ll)
    LinearLayout mPersonalInfoLl;
    @BindView(R.id.account_ll)
    LinearLayout mAccountLl;
    @BindView(R.id.about_ll)
    LinearLayout mAboutLl;
    @BindView(R.id.version_ll)
    LinearLayout mVersionLl;
    @BindView(R.id.feedback_ll)
    LinearLayout mFeedbackLl;
    @BindView(R.id.message_notify_switch)
    Switch mMessageNotifySwitch;
    @BindView(R.id.version_tv)
    TextView mVersionTv;
    @BindView(R.id.logout_tv)
    TextView mLogoutTv;

    /**
     * Created in initData and dereferenced by the version-row and logout handlers; a click
     * reaching either handler before initData would hit null.
     */
    private VersionCheckPresenter presenter;

    @Override
    public void initData() {
        presenter = new VersionCheckPresenter(this);
        // The version label is a fixed string here and is not read from the installed package.
        mVersionTv.setText("当前版本：v " + "1.0.0");
    }

    @Override
    public void initListener() {
        // throttleFirst passes the first click and drops any others in the following second, so
        // taps at 0 ms and 400 ms open the edit screen once, not twice.
        RxView.clicks(mPersonalInfoLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent it = new Intent(SettingActivity.this, PersonalInfoEditActivity.class);
                        startActivity(it);
                    }
                });
            RxView.clicks(mAccountLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AccountsManagerActivity.start(SettingActivity.this);
                    }
                });
        RxView.clicks(mAboutLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AboutAppActivity.start(SettingActivity.this);
                    }
                });

        // Only starts the check; its outcome arrives later through onSuccess or onFailure.
        RxView.clicks(mVersionLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        presenter.checkVersion();
                    }
                });




        RxView.clicks(mLogoutTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog reports the pressed button through its callback; logout runs
                        // only for the confirm button, and any other button just closes the
                        // dialog.
                        new WarningDialog(SettingActivity.this, "提示", "确定要退出登录吗？", new ValueCallback2() {
                            @Override
                            public void onValue(int value, Object obj) {
                                // obj is an Object, so the constant is boxed and compared with
                                // equals; a null or non-Integer obj never matches and nothing
                                // happens.
                                if (Integer.valueOf(WarningDialog.BUTTON_CONFIRM).equals(obj)) {
                                    presenter.logout(mContext);
                                }
                            }
                        }).show();
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.attachActivity(this);
        mTitleBar.setTitle("设置");
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onFailure(String url, int resultCode, String message) {
        hideLoading();
    }

    @Override
    public void onSuccess(String tag, Object result, int state) {
        // The base class handles the result first; this screen adds only hiding the loading
        // indicator.
        super.onSuccess(tag, result, state);

        hideLoading();
    }

    @Override
    public void onHttpResult(HttpResultBase result) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
