// Stand-in for TUIKit's PopWindowUtil: shows a view in a popup at a point of a parent view.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowUtil {

    /** Shows contentView with its top left at (x, y) inside parent; a touch outside closes it. */
    public static PopupWindow popupWindow(View contentView, View parent, int x, int y) {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        window.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + x, location[1] + y);
        return window;
    }
}
