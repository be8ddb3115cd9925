/*
 * Shows a full-width bottom dialog with six actions on the local file explorer's current
 * selection: send, copy, move, rename, delete and details. The dialog is built once in the
 * constructor, and each tap calls the matching FileViewInteractionHub method on the held hub
 * before dismissing.
 */
package com.fenriza.ymkc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.welnelia.localfile.fileexplorer.FileViewInteractionHub;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;

public class FileOperatorDialog implements View.OnClickListener {

    private Context context;
    private FileViewInteractionHub hub;
    private ValueCallback2 listener;
    private Dialog dialog;

    public FileOperatorDialog(Context context, FileViewInteractionHub hub, ValueCallback2 listener) {
        this.context = context;
        this.hub = hub;
        this.listener = listener;
        // The dialog is built at construction, so hub only matters later, when a row is tapped.
        initView();
    }

    public void dismissDialog() {
        try {
            if (null != dialog) {
                dialog.dismiss();
            }
        } catch (Throwable th) {
            // A failed dismiss is reported to CrashHandler without rethrowing.
            CrashHandler.getInstance().handleException(th, "FileOperatorDialog->dismissDialog()", false);
        }
    }

    public void initView() {
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        View root = LinearLayout.inflate(context, R.layout.dialog_file_operator, null);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // The window fills the width, wraps its height, and sits at the bottom of the screen.
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Every row uses this object as its click handler, and onClick tells the rows apart by
        // view id.
        root.findViewById(R.id.send_tv).setOnClickListener(this);
        root.findViewById(R.id.copy_tv).setOnClickListener(this);
        root.findViewById(R.id.move_tv).setOnClickListener(this);
        root.findViewById(R.id.rename_tv).setOnClickListener(this);
        root.findViewById(R.id.delete_tv).setOnClickListener(this);
        root.findViewById(R.id.info_tv).setOnClickListener(this);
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
        // With a null hub, a tap returns before dismissDialog, so the dialog stays open.
        if (hub == null) return;
        // Each action works on whatever the hub currently has selected; an id that matches no case
        // falls through to the dismiss.
        switch (view.getId()) {
            case R.id.copy_tv://复制
                hub.copySelected();
                break;
            case R.id.delete_tv://删除
                hub.deleteSelected();
                break;
            case R.id.info_tv://详情
                hub.showInfo();
                break;
            case R.id.move_tv://移动
                hub.moveSelected();
                break;
            case R.id.rename_tv://重命名
                hub.renameSelected();
                break;
            case R.id.send_tv://发送
                hub.sendSelected();
                break;
        }
        // Once a hub is present, every tap closes the dialog after the action call returns.
        dismissDialog();
    }
}
