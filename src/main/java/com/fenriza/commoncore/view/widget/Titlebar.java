/*
 * Builds a title bar in code on a FrameLayout, with a title centred over the full width and two
 * hidden text buttons pinned to the start and end. Each button can show a leading drawable, text
 * and a click listener. A button becomes visible only once it has a drawable or text.
 * attachActivity sets up the left button as a back arrow that finishes the Activity.
 */
package com.fenriza.commoncore.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.util.DisplayUtils;

/**
 * 标题栏：左侧按钮、居中标题、右侧按钮
 */
public class Titlebar extends FrameLayout {

    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DisplayUtils.dp2px(12);
        tvLeft = createButton(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        // The left and right buttons get the library's iv_left and iv_right ids, so other code can
        // look them up by id.
        tvLeft.setId(R.id.iv_left);
        tvRight = createButton(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        tvRight.setId(R.id.iv_right);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setSingleLine();
        // In a FrameLayout the title is centred on the whole width, however wide the buttons are.
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A minimum height set through XML attributes is kept; only a value of 0 is replaced with
        // 48 dp.
        if (getMinimumHeight() == 0) {
            setMinimumHeight(DisplayUtils.dp2px(48));
        }
    }

    private TextView createButton(int gravity, int padding) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(padding, 0, padding, 0);
        button.setCompoundDrawablePadding(DisplayUtils.dp2px(4));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.DKGRAY);
        button.setVisibility(GONE);
        // Full height with vertical centring makes each button's touch area as tall as the bar.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return button;
    }

    private static void setButton(TextView button, Drawable drawable, String text, View.OnClickListener listener) {
        // The drawable goes in the left compound slot, before the text, and passing null removes
        // it.
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        button.setText(text);
        button.setOnClickListener(listener);
        // Visibility follows content: with no drawable and empty text the button is hidden, so
        // passing nulls removes it.
        button.setVisibility(drawable == null && TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    //左侧显示返回按钮，点击关闭页面
    public void attachActivity(final Activity activity) {
        // setLeftIcon passes null text, so any earlier left text is cleared.
        setLeftIcon(ContextCompat.getDrawable(getContext(), R.drawable.public_back), new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setBackFinish(Activity activity) {
        attachActivity(activity);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public void setLeftButton(Drawable drawable, String text, View.OnClickListener listener) {
        setButton(tvLeft, drawable, text, listener);
    }

    public void setLeftIcon(Drawable drawable, View.OnClickListener listener) {
        // Clears any text on the left button and keeps only the icon.
        setButton(tvLeft, drawable, null, listener);
    }

    public void setLeftIconAndText(Drawable drawable, String text, View.OnClickListener listener) {
        setButton(tvLeft, drawable, text, listener);
    }

    public void setRightButton(Drawable drawable, String text, View.OnClickListener listener) {
        setButton(tvRight, drawable, text, listener);
    }

    public void setRithtText(String text) {
        tvRight.setText(text);
        // Only the text changes here; the left drawable and listener stay. Index 0 of
        // getCompoundDrawables is that left drawable, so the button is hidden only when both it
        // and the text are gone.
        tvRight.setVisibility(tvRight.getCompoundDrawables()[0] == null && TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
