/*
 * Shows an about screen with a fixed version label and a title bar whose back action finishes the
 * activity. Tapping the service text opens the user agreement through IntentHelper.startWebView,
 * titled with the user_agreement string.
 */
package com.fenriza.ymkc.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.IntentHelper;

/**
 * description: 关于app
 */

public class AboutAppActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * 关于app
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // An explicit intent with no extras; the activity reads nothing from it.
        Intent intent = new Intent(context, AboutAppActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_about_app;
    }

    @Override
    public void initData() {
        // The version shown is this literal rather than a value read at run time.
        tvVersion.setText("v 1.0.0");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setBackFinish(this);
        mTitleBar.setTitle(R.string.about_kc);
    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.tv_service})
    void onServviceClick(View view) {
        IntentHelper.startWebView(mContext, mContext.getResources().getString(R.string.user_agreement), "http://docs.example/Agreement/index.html");
    }

}
