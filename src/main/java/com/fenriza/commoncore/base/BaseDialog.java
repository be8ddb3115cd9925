/*
 * Dialog fragment shown through showInActivity, which adds it to the activity under the tag
 * dialog_event unless a fragment with that tag is already present, and tracks visibility in shown.
 * Commits and dismissals allow state loss, so they do not throw after the activity has saved its
 * state.
 */
package com.fenriza.commoncore.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.annotations.Nullable;

public class BaseDialog extends DialogFragment {

    private FragmentActivity mActivity = null;
    private boolean shown = false;

    private void showDialogFragment() {
        try {
            BaseDialog dialog = (BaseDialog) mActivity.getSupportFragmentManager().findFragmentByTag("dialog_event");
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (dialog == null) {
                // Arguments must be set before showing, since getArguments() is read directly;
                // isNotEnableDismiss set to true makes the dialog non-cancelable, and an absent
                // flag leaves it cancelable.
                setCancelable(!getArguments().getBoolean("isNotEnableDismiss", false));
                ft.add(this, "dialog_event");
                ft.commitAllowingStateLoss();
                shown = true;
            }
            ft.show(this);
        } catch (IllegalArgumentException e) {
            // 忽略添加或显示时的参数异常
        }
    }

    public void showInActivity(FragmentActivity activity) {
        mActivity = activity;
        if (mActivity == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        showDialogFragment();
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
        shown = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Falls back to getActivity when showInActivity never stored an activity.
        return null == mActivity ? getActivity() : mActivity;
    }

    public boolean isShown() {
        return shown;
    }
}
