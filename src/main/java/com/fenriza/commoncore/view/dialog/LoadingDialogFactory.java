/*
 * Builds a centered 100dp-square loading dialog from the public_loading layout and
 * public_loadingStyle. It is returned unshown, so the caller shows and dismisses it, and decides
 * through cancelable whether the user can close it.
 */
package com.fenriza.commoncore.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.util.DisplayUtils;

public class LoadingDialogFactory {

    public static Dialog createLoadingDialog(Activity mContext, boolean cancelable) {
        Dialog mDialog  = new Dialog(mContext, R.style.public_loadingStyle);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.public_loading, null);
        mDialog.setContentView(v);
        Window dialogWindow = mDialog.getWindow();
        // Both sides use dp2px, so the dialog keeps the same physical size across screen
        // densities.
        dialogWindow.setLayout(DisplayUtils.dp2px(100f), DisplayUtils.dp2px(100f));
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        // With cancelable false, back presses do not close it, and only the caller's dismiss
        // removes it.
        mDialog.setCancelable(cancelable);
        return mDialog;
    }


}
