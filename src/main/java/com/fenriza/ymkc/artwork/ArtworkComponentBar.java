/*
 * Bar of two component buttons, text and table, that reports a tap by handing the button's view id
 * to a single callback with a null value.
 */
package com.fenriza.ymkc.artwork;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;

/**
 * 组件栏：文字、表格。点击以 component_text_iv / component_table_iv 的 id 通知监听
 */
public class ArtworkComponentBar extends LinearLayout implements View.OnClickListener {
    private ValueCallback2 clickListener;

    public ArtworkComponentBar(Context context) {
        super(context);
        initViews();
    }

    public ArtworkComponentBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkComponentBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from each constructor; only the two component icons get click handling, so other
     * views in the layout never report.
     */
    private void initViews() {
        inflate(getContext(), R.layout.artwork_component_bar, this);
        findViewById(R.id.component_text_iv).setOnClickListener(this);
        findViewById(R.id.component_table_iv).setOnClickListener(this);
    }

    /**
     * Replaces any earlier callback; passing null stops taps from being reported.
     */
    public void setMyOnClickListener(ValueCallback2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onValue(v.getId(), null);
        }
    }
}
