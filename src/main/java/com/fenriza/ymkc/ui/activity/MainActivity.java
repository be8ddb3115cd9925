package com.fenriza.ymkc.ui.activity;

import android.os.Bundle;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.ymkc.R;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int createViewLayoutId2() {
        return R.layout.activity_main;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
    }

    @Override
    public void initData2() {
    }

    @Override
    public void initListener2() {
    }
}
