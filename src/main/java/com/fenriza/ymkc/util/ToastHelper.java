/*
 * Shows custom-layout toasts through one lazily created shared instance that remembers the last
 * Toast it built. showCustomToast and showSaveResultToast first cancel that previous toast, so
 * messages replace each other instead of queueing. They then inflate a layout, fill in its text
 * and show it centred. showVideoWlanToast replaces the stored reference without cancelling the
 * previous toast first.
 */
package com.fenriza.ymkc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.fenriza.commoncore.util.DisplayUtils;
import com.fenriza.ymkc.R;

public class ToastHelper {
    /**
     * Holds the last toast built by any show method, and cancelToast can only reach this one.
     */
    private Toast toast;
    public static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    @SuppressLint("WrongConstant")
    public void showCustomToast(Context context, ViewGroup container, int des, @DrawableRes int respDrawable) {
        cancelToast();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to false, the container is used only to resolve layout params, and
        // the inflated view is handed to the Toast.
        View toastView = inflater.inflate(R.layout.toast_custom, container, false);
        FrameLayout toastFl = toastView.findViewById(R.id.toast_fl);
        ViewGroup.LayoutParams params = toastFl.getLayoutParams();
        // The frame is forced into a 90dp square, whatever size the layout itself declares.
        params.width = params.height = DisplayUtils.dpToPx(90.0F);
        toastFl.setLayoutParams(params);
        TextView toastTextTv = toastView.findViewById(R.id.toast_text_tv);
        Drawable respDrawableL = null;
        // Context.getDrawable exists from API 21; older versions fall back to the deprecated
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= 21) {
            respDrawableL = context.getDrawable(respDrawable);
        } else {
            respDrawableL = context.getResources().getDrawable(respDrawable);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size; the drawable is placed above the text.
        respDrawableL.setBounds(0, 0, respDrawableL.getMinimumWidth(), respDrawableL.getMinimumHeight());
        toastTextTv.setCompoundDrawables(null, respDrawableL, null, null);
        toastTextTv.setCompoundDrawablePadding(DisplayUtils.dpToPx(3.0F));
        // des is a string resource id, so the int overload of setText resolves it.
        toastTextTv.setText(des);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A raw 2000 is passed where Toast expects LENGTH_SHORT or LENGTH_LONG, which is why the
        // WrongConstant lint check is suppressed on this method.
        toast.setDuration(2000);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * 显示wlan播放视屏提示
     */
    public void showVideoWlanToast(Context context, ViewGroup container) {
        // There is no cancelToast call first, so an earlier toast may still be on screen when this
        // one is shown.
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast_play_video_in_wlan, container, false);
        toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        // A vertical margin of 0.2 is a fraction of the screen height, so this top-gravity toast
        // sits a fifth of the way down.
        toast.setMargin(0, 0.2f);
        toast.show();
    }

    /**
     * 显示保存结果提示
     */
    @SuppressLint("WrongConstant")
    public void showSaveResultToast(Context context, ViewGroup container, int des) {
        cancelToast();
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast_save_result, container, false);
        TextView toastTextTv = toastView.findViewById(R.id.toast_text_tv);
        // Only the padding and the text are set here; any icon comes from the toast_save_result
        // layout.
        toastTextTv.setCompoundDrawablePadding(DisplayUtils.dpToPx(3.0F));
        toastTextTv.setText(des);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(2000);
        toast.setView(toastView);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
