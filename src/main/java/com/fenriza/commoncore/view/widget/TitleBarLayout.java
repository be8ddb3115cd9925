/*
 * Builds a horizontal title bar in code: a padded left icon, a title that fills the remaining
 * width, a right icon and a padded right text. The views are exposed through getters for the
 * caller to fill in, and the only behaviour added here is wiring click listeners.
 */
package com.fenriza.commoncore.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左图标、居中标题、右图标和右侧文字
 */
public class TitleBarLayout extends LinearLayout {

    private final ImageView leftIcon;
    private final TextView middleTitle;
    private final ImageView rightIcon;
    private final TextView rightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted by hand and truncated to whole pixels: at density 2.75 this gives 33 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftIcon = new ImageView(context);
        leftIcon.setPadding(padding, padding, padding, padding);
        addView(leftIcon);
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title the space left after the other three views. It is
        // therefore centred between them, not across the whole bar.
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new ImageView(context);
        addView(rightIcon);
        rightTitle = new TextView(context);
        // The right text gets half the vertical padding, for example 16 px when padding is 33.
        rightTitle.setPadding(padding, padding / 2, padding, padding / 2);
        addView(rightTitle);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    //左侧返回图标的点击
    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    //右侧图标与文字的点击
    public void setOnRightClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        // One listener serves both right-side views, so a tap on either one runs the same action.
        rightTitle.setOnClickListener(listener);
    }
}
