/*
 * Shows a titled screen with one bound row; tapping the row opens UserDestoryActivity. A
 * VersionCheckPresenter is created in initData with this activity as its HttpResultView, and the
 * two result callbacks here only hide the loading indicator. The view fields are filled by
 * AccountsManagerActivity_ViewBinding.
 */
package com.fenriza.ymkc.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.presenter.VersionCheckPresenter;
import com.fenriza.ymkc.filelist.view.HttpResultView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AccountsManagerActivity extends BaseActivity implements HttpResultView {
    /**
     * Builds an explicit Intent for this screen and starts it from the caller's context; no extras
     * are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountsManagerActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.account_destory)
    LinearLayout llAccountDestory;

    private VersionCheckPresenter presenter;

    /**
     * Does not call super, unlike onSuccess, so the only effect of a failed request here is hiding
     * the loading indicator.
     */
    @Override
    public void onFailure(String method, int requestCode, String msg) {
        hideLoading();
    }

    @Override
    public void onSuccess(String method, Object obj, int requestCode) {
        super.onSuccess(method, obj, requestCode);
        hideLoading();

    }

    @Override
    public void onHttpResult(HttpResultBase httpResult) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public void initData() {
        presenter = new VersionCheckPresenter(this);
    }

    @Override
    public void initListener() {
        // throttleFirst lets the first click through and drops any further clicks in the next
        // second, so a fast double tap opens only one UserDestoryActivity.
        RxView.clicks(llAccountDestory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        UserDestoryActivity.start(AccountsManagerActivity.this);
                    }
                });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.attachActivity(this);
        mTitleBar.setTitle(R.string.user_manager);
    }


    @Override
    protected int createViewLayoutId() {
        // This layout must contain views with ids title_bar and account_destory, since the binding
        // class requires both.
        return R.layout.activity_accounts_manager;
    }
}
