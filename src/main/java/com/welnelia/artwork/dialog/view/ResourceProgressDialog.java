/*
 * Centered progress dialog for resource uploads and downloads. A caller creates it, calls
 * showDialog, updates it with setProgress and the label methods, and calls dismissDialog at the
 * end. Touching outside does not close it.
 */
package com.welnelia.artwork.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnelia.artwork.R;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.util.DisplayUtils;

public class ResourceProgressDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;

    private ProgressBar progressBar;
    private TextView labelView;

    public ResourceProgressDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog(){
        try {
            // The isShowing check makes dismissing a hidden dialog do nothing.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        } catch (Throwable throwable) {
            CrashHandler.getInstance().handleException(throwable, "FileOperatorDialog->dismissDialog()", false);
        }
    }

    /**
     * Returns false after dismissal or when no dialog exists.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
    /**
     * 初始化布局
     */
    public void initView() {
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        //加载布局
        View view = LinearLayout.inflate(context, R.layout.aw_dialog_resource_progress, null);

        progressBar = (ProgressBar) view.findViewById(R.id.seek_bar);
        labelView = (TextView) view.findViewById(R.id.tv_label);

        dialog.setContentView(view);
        //设置悬浮窗的长宽
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(context)-DisplayUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        //点击外围不消失
        dialog.setCanceledOnTouchOutside(false);

    }
    /**
     * 显示弹窗
     * */
    public void showDialog(){
        try {
            if(dialog != null){
                dialog.show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cancel_tv) {
            // 取消按钮暂无处理
        }
    }

    public void setProgress(long progressMax, long progress) {
        if (progressBar != null) {
            // Both longs are cast to int, so values above Integer.MAX_VALUE wrap when narrowed.
            progressBar.setMax((int)progressMax);
            progressBar.setProgress((int)progress);
        }
    }

    public void showDownloadProgress(int totalPage, int curPage) {
        // The label shows the current count before the total. For example, curPage 3 and totalPage
        // 10 show "3/10".
        setLabel(String.format("资源下载中：  %s/%s", curPage, totalPage));
    }

    private void setLabel(String msg) {
        // Skips the update when the layout has no tv_label view.
        if (labelView != null) {
            labelView.setText(msg);
        }
    }

    public void showUploadProgress(int totalPage, int curPage) {
        // Same format as the download label, with the current page first.
        setLabel(String.format("资源上传中：  %s/%s", curPage, totalPage));
    }
}
