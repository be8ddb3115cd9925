/*
 * A panel of ten text options that forwards every tap to one ValueCallback2 as the tapped view's
 * id with a null value. Each constructor inflates R.layout.artwork_table_array into itself and
 * binds the listeners. Its ArtworkTextStyleListener callbacks are empty, so style and selection
 * changes leave it as is.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.text.ArtworkTextStyleListener;

/**
 * 表格排列与对齐选项
 */
public class ArtworkTableArrayLayout extends LinearLayout implements View.OnClickListener, ArtworkTextStyleListener {

    /**
     * Looked up in initViews; the casts fail if the layout puts other view types under these ids.
     */
    TextView embeddedTypeTv;
    TextView peripheralTypeTv;
    TextView upperLowerTypeTv;
    TextView roofPlacementTv;
    TextView upperStoryTv;
    TextView nextFloorTv;
    TextView bottomSettingTv;
    TextView alignLeftTv;
    TextView alignCenteredTv;
    TextView alignRightTv;
    /**
     * Null until setMyOnClickListener; taps before then are dropped.
     */
    private ValueCallback2 clickListener;

    public ArtworkTableArrayLayout(Context context) {
        super(context);

        initViews();
    }

    /**
     * Each constructor calls this after super; the lookups only succeed once the layout is
     * inflated into this view.
     */
    private void initViews() {
        inflate(getContext(), R.layout.artwork_table_array, this);

        embeddedTypeTv = (TextView) findViewById(R.id.embedded_type_tv);
        peripheralTypeTv = (TextView) findViewById(R.id.peripheral_type_tv);
        upperLowerTypeTv = (TextView) findViewById(R.id.upper_lower_type_tv);
        roofPlacementTv = (TextView) findViewById(R.id.roof_placement_tv);
        upperStoryTv = (TextView) findViewById(R.id.upper_story_tv);
        nextFloorTv = (TextView) findViewById(R.id.next_floor_tv);
        bottomSettingTv = (TextView) findViewById(R.id.bottom_setting_tv);
        alignLeftTv = (TextView) findViewById(R.id.align_left_tv);
        alignCenteredTv = (TextView) findViewById(R.id.align_centered_tv);
        alignRightTv = (TextView) findViewById(R.id.align_right_tv);

        initExtras();
        bindClickListeners();
    }

    private void initExtras() {

    }

    /**
     * All ten options share this one listener and are told apart by view id.
     */
    private void bindClickListeners() {
        embeddedTypeTv.setOnClickListener(this);
        peripheralTypeTv.setOnClickListener(this);
        upperLowerTypeTv.setOnClickListener(this);
        roofPlacementTv.setOnClickListener(this);
        upperStoryTv.setOnClickListener(this);
        nextFloorTv.setOnClickListener(this);
        bottomSettingTv.setOnClickListener(this);
        alignLeftTv.setOnClickListener(this);
        alignCenteredTv.setOnClickListener(this);
        alignRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // No id has its own case, so every option goes to the default branch.
            switch (view.getId()) {

                default:
                    if (clickListener != null) {
                        clickListener.onValue(view.getId(), null);
                    }
                    break;
            }
        } catch (Throwable throwable) {
            // Errors from the callback are printed, not passed on to the click dispatch.
            throwable.printStackTrace();
        }
    }

    /**
     * Replaces any earlier callback; ArtworkTableAttributeLayout hands its own callback in here.
     */
    public void setMyOnClickListener(ValueCallback2 clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onStyleChanged and onSelectionChanged do nothing in this panel.
     */
    @Override
    public void onStyleChanged() {

    }

    @Override
    public void onSelectionChanged() {

    }

    public ArtworkTableArrayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTableArrayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }
}
