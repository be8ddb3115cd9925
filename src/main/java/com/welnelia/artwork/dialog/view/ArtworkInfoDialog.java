/*
 * Shows a centered dialog with an artwork's name, size and last update time. The constructor
 * builds the dialog and binds the views at once, so showDialog can be called right after it. A
 * null bean leaves the text views as the layout defines them. Of the views, only confirm gets a
 * click listener, and it just closes the dialog.
 */
package com.welnelia.artwork.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelia.artwork.R;
import com.welnelia.database.bean.ArtworkBean;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.util.DisplayUtils;

public class ArtworkInfoDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;

    ImageView coverView;
    TextView nameView;
    TextView sizeView;
    TextView timeView;
    TextView confirmView;

    public ArtworkInfoDialog(Context context, ArtworkBean info) {
        this.context = context;
        initView(info);
    }
    /**
     * 初始化布局
     */
    public void initView(ArtworkBean info) {
        // Each call builds a new Dialog and binds the view fields to it again.
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        //加载布局
        View view = LinearLayout.inflate(context, R.layout.dialog_artwork_information, null);
        dialog.setContentView(view);
        //设置悬浮窗的长宽
        Window dialogWindow = dialog.getWindow();
        // The width is the screen width less dp2px(60). With centre gravity, this leaves an equal
        // margin on each side.
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(context)-DisplayUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        coverView = (ImageView) view.findViewById(R.id.cover_iv);
        nameView = (TextView) view.findViewById(R.id.name_tv);
        sizeView = (TextView) view.findViewById(R.id.size_tv);
        timeView = (TextView) view.findViewById(R.id.time_tv);
        confirmView = (TextView) view.findViewById(R.id.confirm_tv);

        if (info != null) {
            nameView.setText(info.getName());
            // The size and the update time are formatted through FileInfoFormatter for the current
            // context.
            sizeView.setText(FileInfoFormatter.formatSize(context, info.getSize()));
            timeView.setText(FileInfoFormatter.formatTime(context, info.getUpdateTime()));
        }
        confirmView.setOnClickListener(this);
    }
    /**
     * 显示弹窗
     * */
    public void showDialog(){
        // Any Throwable from show is printed and not passed on to the caller.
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

        // Every click this listener gets closes the dialog.
        dismissDialog();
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
            // A failure to dismiss goes to CrashHandler with a tag and a false flag, and is not
            // rethrown.
            CrashHandler.getInstance().handleException(throwable, "FileOperatorDialog->dismissDialog()", false);
        }
    }
}
