/*
 * Shows only the activity_local_folder layout; its view, data and listener hooks are all empty, so
 * the screen has no behavior of its own.
 */
package com.fenriza.ymkc.ui.activity;

import android.os.Bundle;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.ymkc.R;

/**
 * 本地文件夹
 */
public class LocalFolderActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_local_folder;
    }
}
