/*
 * Shows a full-width bottom dialog with rename, delete and download rows for a cloud file. The
 * dialog is built once in the constructor, showDialog and dismissDialog act on that same instance,
 * and each row tap calls the matching listener method and then dismisses the dialog.
 */
package com.fenriza.ymkc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.ymkc.R;

/**
 * 云盘文件操作: 重命名 删除 下载
 */
public class CloudFileOperatorDialog implements View.OnClickListener {

    private Context context;
    private OperatorListener listener;
    private Dialog dialog;

    public CloudFileOperatorDialog(Context context, OperatorListener listener) {
        this.context = context;
        this.listener = listener;
        // The dialog is built here, so the context must be able to host a dialog when the object
        // is constructed; calling initDialog again replaces the field, and the earlier dialog can
        // no longer be reached.
        initDialog();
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

    public void initDialog() {
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        View root = LinearLayout.inflate(context, R.layout.dialog_cloud_file_operator, null);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // The window fills the width, wraps its height, and sits at the bottom of the screen.
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        root.findViewById(R.id.rename_tv).setOnClickListener(this);
        root.findViewById(R.id.delete_tv).setOnClickListener(this);
        root.findViewById(R.id.download_tv).setOnClickListener(this);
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

    /**
     * The listener is called before the dialog is dismissed. A null listener, or a view id that
     * does not match a row, still dismisses the dialog.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.delete_tv) {
            if (null != listener) {
                listener.onDelete();
            }
        } else if (viewId == R.id.download_tv) {
            if (null != listener) {
                listener.onDownload();
            }
        } else if (viewId == R.id.rename_tv) {
            if (null != listener) {
                listener.onRename();
            }
        }
        dismissDialog();
    }

    public interface OperatorListener {

        void onRename();

        void onDelete();

        void onDownload();
    }
}
