/*
 * Shows a small drop-down popup under an anchor view with one or two text items inflated from a
 * layout, and reports which item was tapped. showMenu is the single-item form and delegates to
 * showTwoItemMenu with no second label. Each call builds a new PopupWindow, so no state is shared
 * between calls.
 */
package com.fenriza.ymkc.table.draw2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenriza.ymkc.table.R;
import com.fenriza.ymkc.table.filter.ValueCallback2;

public class CellPopup {

    public static void showMenu(Context context, String s1, View anchor, int xOff, int yOff, ValueCallback2 callback){
        showTwoItemMenu(context, s1, null, anchor, xOff, yOff, callback);
    }

    public static void showTwoItemMenu(Context context, String s1, String s2, View anchor, int xOff, int yOff, ValueCallback2 callback) {
        if(context == null){
            return;
        }

        View inflate= LayoutInflater.from(context).inflate(R.layout.table_popupwindow_select_cell, null, false);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv1 = inflate.findViewById(R.id.operation_one_tv);
        View line = inflate.findViewById(R.id.one_line_view);
        TextView tv2 = inflate.findViewById(R.id.operation_two_tv);
        // Both items share this listener. It dismisses the popup first, then passes the tapped
        // view's id (operation_one_tv or operation_two_tv) to the callback with a null value.
        View.OnClickListener listener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(callback != null){
                    callback.onItemChanged(v.getId(), null);
                }
            }
        };
        if(TextUtils.isEmpty(s1)){
            tv1.setVisibility(View.GONE);
        }else{
            tv1.setText(s1);
        }
        // With no second label the divider line is hidden together with the second item, so a
        // one-item menu shows no trailing separator.
        if(TextUtils.isEmpty(s2)){
            tv2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            tv2.setText(s2);
        }
        tv1.setOnClickListener(listener);
        tv2.setOnClickListener(listener);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

}
