// Stand-in for TUIKit's TitleBarLayout: a bar with a right-hand "+" button whose click the page sets.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a right "+" button here; TUIKit's bar also has a left back button and a centre title.
 */
public class TitleBarLayout extends LinearLayout {

    private final TextView right;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        right = new TextView(context);
        right.setText("+");
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        right.setTextColor(Color.BLACK);
        addView(right);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
