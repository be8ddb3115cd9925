/*
 * Signs in with a phone number and a one-time code. The get-code button checks the number, asks
 * LoginPresenter to send a code, and starts a 60-second countdown that disables the button. Login
 * first requires the agreement image to be ticked, which is tracked by whether the image has a
 * drawable. Responses reach onSuccess, which picks a handler by request path. For a normal
 * account, the user info is saved, the IM login is started, MainActivity opens and this screen
 * finishes. onDestroy hides the keyboard and disposes any running countdown.
 */
package com.fenriza.ymkc.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.utils.TimUtils;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.commoncore.util.KeyboardUtils;
import com.fenriza.commoncore.util.StringUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.presenter.LoginPresenter;
import com.fenriza.ymkc.filelist.view.UserInfoView;
import com.fenriza.ymkc.util.IntentHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements UserInfoView {

    @BindView(R.id.phone_et)
    EditText mPhoneEt;
    @BindView(R.id.clear_iv)
    ImageView mClearIv;
    @BindView(R.id.verification_code_et)
    EditText mVerificationCodeEt;
    @BindView(R.id.get_code_tv)
    TextView mGetCodeTv;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    /**
     * The agreement state has no separate flag: a null drawable means not agreed, and the dagou
     * image means agreed.
     */
    @BindView(R.id.agree_select_iv)
    ImageView mGgreeSelectIv;
    @BindView(R.id.user_agreement_tv)
    TextView mUserAgreementTv;
    @BindView(R.id.user_private_tv)
    TextView mUserPrivateTv;
    @BindView(R.id.qq_iv)
    ImageView mQqIv;
    @BindView(R.id.wechat_iv)
    ImageView mWechatIv;
    @BindView(R.id.weibo_iv)
    ImageView mWeiboIv;

    private LoginPresenter presenter;

    /**
     * Disposing the countdown stops later ticks from writing into mGetCodeTv once the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        KeyboardUtils.hideKeyboardForced(this, mPhoneEt);
        KeyboardUtils.hideKeyboardForced(this, mVerificationCodeEt);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Leaves all handling to the base class, including the loading indicator.
     */
    @Override
    public void onFailure(String method, int requestCode, String msg) {
        super.onFailure(method, requestCode, msg);
    }

    @Override
    public void onSuccess(String method, Object obj, int requestCode) {
        super.onSuccess(method, obj, requestCode);
        hideLoading();
        // Results whose type does not match the path are ignored without any message, since
        // instanceof is false for null as well.
        if ("/api/passport/send".equals(method)) {
            if (obj == null || !(obj instanceof HttpResultBase)) {
                return;
            }
            onRequestResult((HttpResultBase) obj);
        } else if ("/api/passport/login".equals(method)){
            if (obj == null || !(obj instanceof UserInfoBean)) {
                return;
            }
            onUserInfoLoaded((UserInfoBean) obj);
        }
    }

    @Override
    public void initData() {
        presenter = new LoginPresenter(this);

        // interval emits 0, 1, 2, … once a second, starting after one second, and take(60) stops
        // after 60 items. The map turns n into 59 − n, so the first tick (n = 0) shows 59 and the
        // last (n = 59) shows 0. The Observable is cold, so each subscribe starts a new timer.
        countdown = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .take(60L)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - (aLong + 1);
                    }
                });
        // At 0 the button is restored with its normal color and label; any other value keeps it
        // disabled and shows the remaining seconds.
        countdownConsumer = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (aLong == 0L) {
                    RxView.enabled(mGetCodeTv).accept(true);
                    // getColor(int, Theme) exists only from API 23, so on older devices the text
                    // color stays as it was while the label and enabled state still change.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mGetCodeTv.setTextColor(getResources().getColor(R.color.color_1082ff, null));
                    }
                    mGetCodeTv.setText(getString(R.string.get_verification_code));
                } else {
                    RxView.enabled(mGetCodeTv).accept(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mGetCodeTv.setTextColor(getResources().getColor(R.color.color_999999, null));
                    }
                    // regain_verification_code must hold a format placeholder that accepts the
                    // Long seconds value.
                    mGetCodeTv.setText(String.format(getString(R.string.regain_verification_code), aLong));
                }
            }
        };
    }

    @Override
    public void initListener() {
        RxView.clicks(mClearIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPhoneEt.setText("");
            }
        });
        RxView.clicks(mGetCodeTv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                String phoneNumber = mPhoneEt.getText().toString().trim();
                // Two checks run in order: empty input, then the StringUtils.isMobileNumber
                // format; only a number that passes both is sent.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(R.string.toast_mobile_empty);
                } else if (!StringUtils.isMobileNumber(phoneNumber)) {
                    ToastUtils.show(R.string.toast_please_input_mobile);
                } else {
                    presenter.sendVerificationCode(phoneNumber);
                    // The first countdown value arrives only after one second, so the button stays
                    // enabled until then; throttleFirst drops further taps during that second.
                    countdownDisposable = countdown.subscribe(countdownConsumer);
                }
            }
        });
        RxView.clicks(mLoginBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The login path does no phone or code format check, unlike the get-code path;
                // only the agreement state is checked.
                if (mGgreeSelectIv.getDrawable() == null) {
                    ToastUtils.show(R.string.toast_please_check_user_agreement);
                } else {
                    presenter.loginWithPassword(mPhoneEt.getText().toString().trim(), mVerificationCodeEt.getText().toString().trim(), null);
                }
            }
        });
        // RxTextView.textChanges emits the current text on subscribe, so the clear icon's
        // visibility is correct from the start and not only after the first edit.
        RxTextView.textChanges(mPhoneEt).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
                    mClearIv.setVisibility(View.GONE);
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Toggles the agreement state by switching between the tick image and no drawable.
        RxView.clicks(mGgreeSelectIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (mGgreeSelectIv.getDrawable() == null) {
                    mGgreeSelectIv.setImageResource(R.mipmap.dagou);
                } else {
                    mGgreeSelectIv.setImageDrawable(null);
                }
            }
        });
        RxView.clicks(mUserAgreementTv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens the agreement page in the in-app web view, using the localized title.
                IntentHelper.startWebView(mContext, mContext.getResources().getString(R.string.user_agreement), "http://word.studio.example/Agreement/index.html");
            }
        });
        RxView.clicks(mUserPrivateTv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                IntentHelper.startWebView(mContext, mContext.getResources().getString(R.string.user_private), "http://doc.studio.example/#/privacy");
            }
        });
        // The QQ, WeChat and Weibo buttons only show a "coming soon" toast.
        RxView.clicks(mQqIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ToastUtils.show(R.string.coming_soon);
            }
        });
        RxView.clicks(mWechatIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ToastUtils.show(R.string.coming_soon);
            }
        });
        RxView.clicks(mWeiboIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ToastUtils.show(R.string.coming_soon);
            }
        });
    }

    /**
     * Called for the send-code response. A code of 0 shows nothing, since the countdown is already
     * running; any other code shows the server message.
     */
    @Override
    public void onRequestResult(HttpResultBase result) {
        if (result == null) {
            return;
        }
        if (result.getCode() != 0) {
            ToastUtils.show(result.getMessage());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Shrinks the hint text to size 12 while keeping the hint text from the layout.
        EditTextUtils.setHintWithTextSize(mPhoneEt, mPhoneEt.getHint().toString(), 12);
        EditTextUtils.setHintWithTextSize(mVerificationCodeEt, mVerificationCodeEt.getHint().toString(), 12);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        // A non-normal account stops the login with a toast, and nothing is saved and no IM login
        // happens.
        if (!userInfo.isNormal()) {
            ToastUtils.show(R.string.user_account_exception);
            return;
        }

        // The user info is stored before the IM login and navigation.
        UserManager.getInstance().saveUserInfo(userInfo);
        // 登录IM
        String userId = userInfo.id;
        // The IM signature is made from the user id by GenerateTestUserSig, and the login name and
        // kcCode are passed along.
        TimUtils.login(userId, GenerateTestUserSig.genTestUserSig(userId),
                userInfo.loginName, userInfo.kcCode);
        // 主界面
        IntentHelper.startActivity(LoginActivity.this, MainActivity.class);
        // Finishing removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }
    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_login;
    }


    /**
     * Built once in initData and subscribed anew on each valid get-code tap.
     */
    private Observable<Long> countdown;
    private Consumer<Long> countdownConsumer;
    //倒计时Disposable
    private Disposable countdownDisposable;

}
