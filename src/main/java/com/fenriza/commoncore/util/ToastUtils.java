/*
 * Shows short toasts on the CommonCore application context, taking either text or a string
 * resource. The showToast, showText, showRes and showResource methods forward to show.
 */
package com.fenriza.commoncore.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenriza.commoncore.CommonCore;

/**
 * 短提示
 */
public class ToastUtils {

    public static void show(String msg) {
        // Empty text, or an application that has not been set yet, makes the call do nothing.
        if (TextUtils.isEmpty(msg) || CommonCore.getInstance().getApplication() == null) {
            return;
        }
        Toast.makeText(CommonCore.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        if (CommonCore.getInstance().getApplication() != null) {
            // The resource is turned into text first, so an empty string resource also shows
            // nothing.
            show(CommonCore.getInstance().getApplication().getString(resId));
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }
}
