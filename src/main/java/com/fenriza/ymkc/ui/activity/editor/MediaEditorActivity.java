/*
 * Shows the activity_editor layout and does nothing else: every BaseActivity hook has an empty
 * body, and the class is marked deprecated.
 */
package com.fenriza.ymkc.ui.activity.editor;

import android.os.Bundle;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.ymkc.R;

@Deprecated
public class MediaEditorActivity extends BaseActivity {
    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_editor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
