/*
 * Bottom sheet of six text buttons inflated from a layout resource, where every tap goes through
 * one click handler that forwards the tapped view's id to an optional ValueCallback2.
 * ArtworkTextAttributeLayout registers that callback through setMyOnClickListener. The cancel
 * button also hides the whole sheet before its id is reported.
 */
package com.fenriza.ymkc.artwork.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;

/**
 * 文字--添加组件布局
 */
public class ArtworkTextAddComponentLayout extends LinearLayout implements View.OnClickListener {
    private TextView shapeTv;               //形状
    private TextView postilTv;              //批注
    private TextView mediaTv;               //媒体
    private TextView tableTv;               //表格
    private TextView chartTv;               //图表
    private TextView cancelTv;              //取消
    private ValueCallback2 clickListener;   //事件监听

    public ArtworkTextAddComponentLayout(Context context) {
        super(context);
        // All three constructors end in initViews, so the child views exist whether the view is
        // created from code or from XML.
        initViews();
    }

    public ArtworkTextAddComponentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTextAddComponentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below find them; each cast needs that id to be a
        // TextView in the layout.
        inflate(getContext(), R.layout.artwork_text_add_component, this);
        shapeTv = (TextView) findViewById(R.id.shape_tv);
        postilTv = (TextView) findViewById(R.id.postil_tv);
        mediaTv = (TextView) findViewById(R.id.media_tv);
        tableTv = (TextView) findViewById(R.id.table_tv);
        chartTv = (TextView) findViewById(R.id.chart_tv);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);

        shapeTv.setOnClickListener(this);
        postilTv.setOnClickListener(this);
        mediaTv.setOnClickListener(this);
        tableTv.setOnClickListener(this);
        chartTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel hides the sheet and still falls through to the listener, so the listener sees
        // every tap including cancel; other ids skip the switch body.
        switch (v.getId()) {
            case R.id.cancel_tv:
                setVisibility(View.GONE);
                break;
        }
        if (clickListener != null) {
            clickListener.onValue(v.getId(), null);
        }
    }

    /**
     * Replaces any earlier listener; with null nothing is reported, though cancel still hides the
     * sheet.
     */
    public void setMyOnClickListener(ValueCallback2 clickListener) {
        this.clickListener = clickListener;
    }
}
