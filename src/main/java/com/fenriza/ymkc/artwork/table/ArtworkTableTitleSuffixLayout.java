/*
 * Table title-and-suffix settings panel: it builds an attribute bar header and three numeric
 * steppers for heading row, heading column and table end. Each stepper's minus and plus icons step
 * the matching EditText within 1 to 99, and typing in a field calls
 * EditTextUtils.getIntWithMinimum with a minimum of 1. After any click the optional listener gets
 * the view id, and setMyOnClickListener hands the same listener to the attribute bar.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.ArtworkChildAttrbuteBar;

import io.reactivex.functions.Consumer;

public class ArtworkTableTitleSuffixLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Header bar inside the inflated layout; it receives the same click listener as this panel.
     */
    private ArtworkChildAttrbuteBar attributeBar;

    private ImageView headingRowSubtractIcon;
    private EditText headingRowEditText;
    private ImageView headingRowAddIcon;

    private ImageView headingColumnSubtractIcon;
    private EditText headingColumnEditText;
    private ImageView headingColumnAddIcon;

    private ImageView tableEndSubtractIcon;
    private EditText tableEndEditText;
    private ImageView tableEndAddIcon;

    /**
     * 点击监听事件
     */
    private ValueCallback2 listener;

    public ArtworkTableTitleSuffixLayout(Context context) {
        super(context);
        initViews();
    }

    public ArtworkTableTitleSuffixLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTableTitleSuffixLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heading_row_subtract_iv:
                // Every stepper uses the same bounds of 1 to 99; the boolean picks decrement
                // (false) or increment (true).
                EditTextUtils.stepNumber(headingRowEditText, false, 1, 99);
                break;
            case R.id.heading_row_add_iv:
                EditTextUtils.stepNumber(headingRowEditText, true, 1, 99);
                break;
            case R.id.heading_column_subtract_iv:
                EditTextUtils.stepNumber(headingColumnEditText, false, 1, 99);
                break;
            case R.id.heading_column_add_iv:
                EditTextUtils.stepNumber(headingColumnEditText, true, 1, 99);
                break;
            case R.id.table_end_subtract_iv:
                EditTextUtils.stepNumber(tableEndEditText, false, 1, 99);
                break;
            case R.id.table_end_add_iv:
                EditTextUtils.stepNumber(tableEndEditText, true, 1, 99);
                break;

            default:
                break;
        }
        // The listener hears the clicked id after the value has been stepped, so it can read the
        // updated field.
        if (listener != null) {
            listener.onValue(v.getId(), null);
        }
    }

    /**
     * 监听点击
     */
    public void setMyOnClickListener(ValueCallback2 listener) {
        this.listener = listener;
        // The attribute bar is found in the constructor, so this call is valid at any time after
        // construction.
        attributeBar.setMyOnClickListener(listener);
    }

    private void initViews() {
        // The layout must be inflated before the findViewById lookups below, or they would return
        // null.
        inflate(getContext(), R.layout.artwork_table_title_suffix, this);
        attributeBar = findViewById(R.id.child_attrbute_bar);

        headingRowSubtractIcon = findViewById(R.id.heading_row_subtract_iv);
        headingRowEditText = findViewById(R.id.heading_row_et);
        headingRowAddIcon = findViewById(R.id.heading_row_add_iv);

        headingColumnSubtractIcon = findViewById(R.id.heading_column_subtract_iv);
        headingColumnEditText = findViewById(R.id.heading_column_et);
        headingColumnAddIcon = findViewById(R.id.heading_column_add_iv);

        tableEndSubtractIcon = findViewById(R.id.table_end_subtract_iv);
        tableEndEditText = findViewById(R.id.table_end_et);
        tableEndAddIcon = findViewById(R.id.table_end_add_iv);


        // The header is set up and events are bound only after every view reference has been
        // assigned.
        initAttributeBar();
        bindEvents();
    }

    private void initAttributeBar() {
        attributeBar.setTitleAndLeftIcon(R.string.artwork_title_and_suffix, R.mipmap.artwork_table_style_normal);
    }

    private void bindEvents() {
        headingRowSubtractIcon.setOnClickListener(this);
        headingRowAddIcon.setOnClickListener(this);
        headingColumnSubtractIcon.setOnClickListener(this);
        headingColumnAddIcon.setOnClickListener(this);
        tableEndSubtractIcon.setOnClickListener(this);
        tableEndAddIcon.setOnClickListener(this);

        // RxTextView emits the current text right away on subscription as well as on each change,
        // so each field is checked once at setup; the subscriptions are not kept and are never
        // disposed here.
        RxTextView.textChanges(headingRowEditText).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                //输入变化时最小值置为1
                EditTextUtils.getIntWithMinimum(headingRowEditText, 1);
            }
        });
        RxTextView.textChanges(headingColumnEditText).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                //输入变化时最小值置为1
                EditTextUtils.getIntWithMinimum(headingColumnEditText, 1);
            }
        });

        RxTextView.textChanges(tableEndEditText).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                //输入变化时最小值置为1
                EditTextUtils.getIntWithMinimum(tableEndEditText, 1);
            }
        });

    }


}
