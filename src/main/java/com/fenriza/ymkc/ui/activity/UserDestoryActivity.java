/*
 * Account deletion notice screen: a web view shows the deletion terms, the back button closes the
 * screen and the next button sends the destroy-account request. The request is built from an empty
 * parameter map, runs on an IO thread and delivers its result on the main thread. On a successful
 * response the user sees a toast, the screen finishes and a fixed event is posted on the app-wide
 * RxBus for other subscribers. The failure callback does nothing.
 */
package com.fenriza.ymkc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tamic.jswebview.view.ProgressBarWebView;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.base.RequestObserver;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserDestoryActivity extends BaseActivity {

    /**
     * Opens this screen from any context with no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, UserDestoryActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar)
    Titlebar titlebar;
    @BindView(R.id.webview)
    ProgressBarWebView webView;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titlebar.attachActivity(this);
        titlebar.setTitle("注销须知");
        // The notice page loads each time the view is initialized.
        webView.loadUrl("http://doc.app.example/#/destroy");
    }

    @OnClick(R.id.iv_back)
    void onBack(View view){
        finish();
    }

    @OnClick(R.id.iv_next)
    void onNext(View view){
        requestDestroyAccount();
    }

    public void requestDestroyAccount() {
        // No fields are put in the map; it is serialized to JSON and passed through ApiHelper to
        // build the request parameter map.
        Map params = new HashMap(3);
        Map<String, String> map = ApiHelper.getParamMap(JsonUtils.toJson(params));
        ApiClient.getApiService().destroyAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HttpResult>() {
                    @Override
                    public void onRequestResponse(HttpResult res) {
                        // A response that is not successful leaves the screen open without a
                        // message.
                        if(res.isSuccess()){
                            ToastUtils.showText("您的帐号已注销");
                            finish();
                            // Posted after finish() so subscribers elsewhere receive the event;
                            // its code and value are fixed.
                            RxBus.getDefault().post(30021, false);
                        }
                    }

                    @Override
                    public void onRequestFailure(int code,String message) {

                    }
                });
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_user_destory;
    }


}
