/*
 * Splash screen that decides where the app goes next and fetches startup data on the way. initData
 * requests the interface public key, stored in onSuccess, and logs a normal stored user into
 * instant messaging; initView starts a one-second timer on its own single-thread executor. When
 * the timer fires it hops to the UI thread, sets countdownFinished and calls jumpToNext, which
 * chooses the permission statement page, the main screen or the login screen and then finishes.
 * The skip label, onResume and the permission callback also lead into jumpToNext, gated by the
 * skipClicked and countdownFinished flags, and onDestroy shuts the executor down.
 */
package com.fenriza.ymkc.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.utils.TimUtils;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.PreferenceCache;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.presenter.RequestPresenter;
import com.fenriza.ymkc.util.IntentHelper;

import io.reactivex.functions.Consumer;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Permission results carrying any other request code are handed to the base class instead.
     */
    private static final int permissionRequestCode = 100;
    private ImageView splashImage;
    private TextView countDownView;
    private RequestPresenter presenter;
    //是否需要显示权限声明页面
    private boolean needPermissionStatement;

    private void loginIm() {
        UserInfoBean userInfoBean = CommonCore.getInstance().getUserInfo();
        // Without stored user info, or when isNormal is false, no messaging login is attempted.
        if (userInfoBean != null && userInfoBean.isNormal()) {
            final String userId = userInfoBean.id;
            TimUtils.login(userId, GenerateTestUserSig.genTestUserSig(userId),
                    userInfoBean.loginName, userInfoBean.kcCode);
        }
    }

    private void startDefaultCountdown() {
        // One second, with the countdown label hidden.
        startCountdown(1, true);
    }

    private void jumpToNext() {
        // The permission statement page takes priority over login state; finishing keeps this
        // screen out of the back stack.
        if (needPermissionStatement) {
            PermissionStatementActivity.start(this);
            finish();
            return;
        }
        if (CommonCore.getInstance().isLogin()) {
            IntentHelper.startActivity(mContext, MainActivity.class);
        } else {
            IntentHelper.startActivity(mContext, LoginActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow cancels a timer that has not fired yet, so jumpToNext cannot run after the
        // screen is destroyed.
        if (countdownExecutor != null) {
            countdownExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(String tag, int resultCode, String result) {
        super.onFailure(tag, resultCode, result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // If any permission was refused, a toast is shown and the screen stays where it is.
            if (!PermissionUtils.allGranted(grantResults)) {
                ToastUtils.showRes(R.string.toast_not_all_authorized);
                return;
            }
        }
        // Reached for other request codes and for a fully granted request; navigation happens only
        // if the timer has already fired, and the cleared flag sends jumpToNext to main or login
        // instead of the statement page.
        if (countdownFinished) {
            needPermissionStatement = false;
            jumpToNext();
        }
    }

    private boolean skipClicked;
    private boolean countdownFinished;

    @Override
    protected void onResume() {
        super.onResume();
        // A skip is consumed once, so later resumes do not navigate again.
        if (skipClicked) {
            skipClicked = false;
            if (countdownFinished) {
                jumpToNext();
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object result, int state) {
        super.onSuccess(tag, result, state);
        // Matches the request sent in initData; results for other tags fall through with only the
        // base handling.
        if ("key/index".equals(tag)) {
            // A null, non-String or empty result leaves any previously stored key in place.
            if (result == null) {
                return;
            }
            if (!(result instanceof String)) {
                return;
            }
            String key = (String) result;
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // The key is kept in memory for the current run and also persisted under
            // "interface_public_key".
            CommonCore.getInstance().setInterfacePublicKey(key);
            PreferenceCache.getInstance().put("interface_public_key", key);
        }
    }

    @Override
    public void initData() {
        presenter = new RequestPresenter(this);
        //key/index接口，拿到接口公钥，然后写入PreferenceCache
        presenter.requestData("key/index");
        // Runs right after the key request is sent, without waiting for its response.
        loginIm();
    }

    @Override
    public void initListener() {
        // Taps on the splash image are subscribed but trigger nothing.
        RxView.clicks(splashImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });
        RxView.clicks(countDownView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Navigates at once only while the timer has not fired; after it fires,
                        // the timer has already called jumpToNext.
                        skipClicked = true;
                        if (!countdownFinished && !isFinishing()) {
                            jumpToNext();
                        }
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        countDownView = (TextView) findViewById(R.id.count_down_tv);

        startDefaultCountdown();

        // Evaluated after the timer is scheduled, but the timer's work is posted to the UI thread,
        // which is busy running this method, so the flag is set before jumpToNext can read it.
        needPermissionStatement = PermissionUtils.anyPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA
                , Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Seconds until the automatic jump, also shown in the skip label.
     */
    private int countdownSeconds; //闪屏倒计时
    private ScheduledExecutorService countdownExecutor;

    //开启闪屏倒计时
    private void startCountdown(int seconds, boolean hideCountDown) {
        countdownSeconds = seconds;
        // A fresh single-thread executor per call; the field reference lets onDestroy cancel it.
        final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
        countdownExecutor = executor;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If the activity is already closing, the countdown is not marked finished and no
                // jump happens.
                if (isFinishing()) {
                    return;
                }
                countdownFinished = true;
                try {
                    // The single task has already run, so shutting down here just releases the
                    // executor's thread.
                    executor.shutdownNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jumpToNext();
            }
        };
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The executor thread only posts the work; jumpToNext starts activities and
                // finishes this one, so it runs on the UI thread.
                runOnUiThread(runnable);
            }
        };
        if (hideCountDown) {
            countDownView.setVisibility(View.GONE);
        }
        // With seconds = 1 the task fires once after one second and never repeats; the label keeps
        // showing "1s 跳过" since it is never updated.
        executor.schedule(timerTask, countdownSeconds, TimeUnit.SECONDS);
        countDownView.setText(countdownSeconds + "s 跳过");
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading(String message) {
    }
}
