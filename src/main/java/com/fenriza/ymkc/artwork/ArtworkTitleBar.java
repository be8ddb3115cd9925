/*
 * Title bar for board editing whose only reported tap is the done text, delivered to the callback
 * as its view id with a null value.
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
 * 画板编辑标题栏：标题和“完成”。点击完成以 complete_tv 的 id 通知监听
 */
public class ArtworkTitleBar extends LinearLayout implements View.OnClickListener {
    private ValueCallback2 clickListener;

    public ArtworkTitleBar(Context context) {
        super(context);
        initViews();
    }

    public ArtworkTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor, so the done view is wired as soon as the bar exists.
     */
    private void initViews() {
        inflate(getContext(), R.layout.artwork_title_bar, this);
        findViewById(R.id.complete_tv).setOnClickListener(this);
    }

    /**
     * Holds one callback; a later call replaces the earlier one.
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
