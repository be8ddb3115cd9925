/*
 * Shows a centered modal message with a single confirm button. The message and the button label
 * are optional; null or empty values keep the layout text. A click calls the listener with the
 * clicked view's id and a null value, then closes the dialog. Showing and dismissing never throw
 * to the caller.
 */
package com.welnelia.localfile.fileexplorer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelia.localfile.R;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.DisplayUtils;

public class TipsDialog implements View.OnClickListener {

    private Dialog dialog;
    private Context context;
    private ValueCallback2 listener;

    private TextView titleView;
    private TextView confirmView;

    /**
     * Delegates with a null button label, so the layout's own confirm text is used.
     */
    public TipsDialog(Context context, String tips, ValueCallback2 listener) {
        this(context, tips, null, listener);
    }

    public TipsDialog(Context context, String tips, String right, ValueCallback2 listener) {
        this.context = context;
        this.listener = listener;
        initViews(tips, right);
    }

    public void initViews(String tips, String right) {
        dialog = new Dialog(context, R.style.public_dialogTancStyle);

        View video_first_pay_dialog = LinearLayout.inflate(context, R.layout.dialog_common_tips, null);
        dialog.setContentView(video_first_pay_dialog);
        Window dialogWindow = dialog.getWindow();
        // Same sizing as the edit dialog: screen width minus 60dp, centered, height wrapping the
        // content.
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(60.0F),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        /* 控件初始化 */
        titleView = (TextView) video_first_pay_dialog.findViewById(R.id.tips_tv);
        confirmView = (TextView) video_first_pay_dialog.findViewById(R.id.confirm_tv);

        if (!TextUtils.isEmpty(tips)) {
            titleView.setText(tips);
        }
        if (!TextUtils.isEmpty(right)) {
            confirmView.setText(right);
        }

        confirmView.setOnClickListener(this);
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            CrashHandler.getInstance().handleException(e, "FileOperatorDialog->dismissDialog()", false);
        }
    }

    @Override
    public void onClick(View v) {
        // The value is always null here, so listeners can only tell which view was clicked.
        if (listener != null) {
            listener.onValue(v.getId(), null);
        }
        dismissDialog();
    }
}
