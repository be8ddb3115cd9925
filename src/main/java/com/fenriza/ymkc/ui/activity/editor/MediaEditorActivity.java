package com.fenriza.ymkc.ui.activity.editor;

import android.os.Bundle;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.ymkc.R;

/**
 * Deprecated. It only inflates activity_editor, and all of its setup hooks are empty.
 */
@Deprecated
public class MediaEditorActivity extends BaseActivity {
    @Override
    protected int createViewLayoutId2() {
        return R.layout.activity_editor;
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
