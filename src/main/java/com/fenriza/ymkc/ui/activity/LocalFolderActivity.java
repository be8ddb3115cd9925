package com.fenriza.ymkc.ui.activity;

import android.os.Bundle;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.ymkc.R;

/**
 * 本地文件夹
 */
public class LocalFolderActivity extends BaseActivity {
    @Override
    public void initView2(Bundle savedInstanceState) {

    }

    @Override
    public void initData2() {
    }

    @Override
    public void initListener2() {

    }

    @Override
    protected int createViewLayoutId2() {
        return R.layout.activity_local_folder;
    }
}
