/*
 * Shows a centered, non-cancelable update prompt with the version remark and confirm and cancel
 * buttons. Both buttons report the tapped view to the listener and then close the dialog, so the
 * caller tells them apart by view id.
 */
package com.fenriza.ymkc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.VersionCheck;

public class VersionCheckDialog implements View.OnClickListener {

    private Context context;
    private ValueCallback2<View> listener;
    private Dialog dialog;

    private final VersionCheck versionCheck;

    public VersionCheckDialog(Context context, VersionCheck versionBean, ValueCallback2<View> listener) {
        this.context = context;
        this.listener = listener;
        // versionCheck is assigned before initView runs, because initView reads it to fill in the
        // description.
        this.versionCheck = versionBean;
        initView();
    }

    public void dismissDialog() {
        try {
            if (null != dialog) {
                dialog.dismiss();
            }
        } catch (Throwable th) {
            // A failed dismiss is reported to CrashHandler without rethrowing; the log label names
            // FileOperatorDialog.
            CrashHandler.getInstance().handleException(th, "FileOperatorDialog->dismissDialog()", false);
        }
    }

    public void initView() {
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        View root = LinearLayout.inflate(context, R.layout.dialog_version_check, null);
        root.findViewById(R.id.tv_confirm).setOnClickListener(this);
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView tv_desc = root.findViewById(R.id.tv_desc);
        // A null versionCheck or an empty remark keeps the layout's default description text.
        if (versionCheck != null) {
            if (!TextUtils.isEmpty(versionCheck.getRemark())) {
                tv_desc.setText(versionCheck.getRemark());
            }
        }
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Back presses and outside touches cannot close the dialog, so it is closed only through
        // the two buttons or dismissDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Returns false when no dialog exists; otherwise it reports the dialog's own state.
     */
    public boolean isShowing() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public void showDialog() {
        try {
            if (null != dialog) {
                dialog.show();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The code passed is always 0; the view argument is what identifies confirm or cancel.
            listener.onValue(0, view);
        }
        // The dialog closes after the listener returns, whichever button was tapped.
        dismissDialog();
    }
}
