/*
 * Opens a title-less screen showing the activity_effect_paster_select layout; launch starts it
 * from any context, and the three setup hooks do nothing.
 */
package com.welnelia.mediaeditor.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.welnelia.mediaeditor.R;
import com.fenriza.commoncore.base.BaseActivity;

public class EffectPasterSelectActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EffectPasterSelectActivity.class));
    }

    @Override
    protected int createViewLayoutId() {
        // Window features must be requested before the content view is set, so this call must stay
        // ahead of any setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_effect_paster_select;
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
