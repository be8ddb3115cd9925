package com.welnelia.artwork.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.welnelia.artwork.R;
import com.fenriza.commoncore.crashlog.CrashHandler;

/**
 * Bottom sheet offering photos, camera or camera video as a source. The listener hears the chosen
 * source, or onCancel when the sheet is cancelled.
 */
public class FileSelectDialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    private Context context;
    private Dialog dialog;
    private FileSelectListener listener;
    private View cameraVideoView;

    public FileSelectDialog(Context context, FileSelectListener listener) {
        this.context = context;
        this.listener = listener;

        initView();
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog(){
        try {
            if(null != dialog){
                dialog.dismiss();
            }

        } catch (Throwable throwable) {
            CrashHandler.getInstance().handleException(throwable, "FileOperatorDialog->dismissDialog()", false);
        }
    }
    /**
     * 初始化布局
     */
    public void initView() {
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        // Back press or outside touch cancels the dialog and reaches onCancel. A plain dismiss
        // does not.
        this.dialog.setOnCancelListener(this);
        //加载布局
        View view = LinearLayout.inflate(context, R.layout.aw_dialog_artwork_file_select, null);
        dialog.setContentView(view);
        //设置悬浮窗的长宽
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        view.findViewById(R.id.tv_open_photos).setOnClickListener(this);
        view.findViewById(R.id.tv_open_camera).setOnClickListener(this);
        // Kept in a field so hideCameraVideoOption can remove it after construction.
        cameraVideoView = view.findViewById(R.id.tv_open_camera_video);
        cameraVideoView.setOnClickListener(this);
    }

    /**
     * GONE also frees the row's space in the sheet. This does nothing if called before initView.
     */
    public void hideCameraVideoOption() {
        if (cameraVideoView != null) {
            cameraVideoView.setVisibility(View.GONE);
        }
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

    /**
     * 弹窗取消监听
     * */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Fires only on cancel, not on dismissDialog after a click, so one choice never yields
        // both a selection and onCancel.
        if(listener != null){
            listener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_open_photos) {
            if (listener != null) {
                listener.onPhotosSelected();
            }
        } else if (id == R.id.tv_open_camera) {
            if (listener != null) {
                listener.onCameraSelected();
            }
        } else if (id == R.id.tv_open_camera_video) {
            if (listener != null) {
                listener.onCameraVideoSelected();
            }
        }

        // The sheet closes after the listener runs, for any clicked view.
        dismissDialog();
    }

    public interface FileSelectListener {
        void onPhotosSelected();
        void onCameraSelected();
        void onCameraVideoSelected();
        void onCancel();
    }
}
