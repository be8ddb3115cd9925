/*
 * Bottom sheet of actions for one cooperation artwork. Each tapped entry first closes the sheet,
 * then passes the view id and the cooperation to the listener, so the caller decides the action by
 * id. The title and what the entries show depend on the cooperation. A cooperating item relabels
 * upload as an update to the cloud, and other items hide the collect icon. Send is shown only to
 * the owner. Download is hidden whenever a cooperation is given.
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
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.g.UserManager;

public class ArtworkOperatorDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private ArtworkCooperation cooperation;
    private ValueCallback2 listener;

    public ArtworkOperatorDialog(Context context, ArtworkCooperation cooperation, ValueCallback2 listener) {
        this.context = context;
        this.cooperation = cooperation;
        this.listener = listener;
        // The view is built here, so showDialog works as soon as the constructor returns.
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
        //加载布局
        View view = LinearLayout.inflate(context, R.layout.dialog_artwork_operator, null);
        dialog.setContentView(view);
        //设置悬浮窗的长宽
        Window dialogWindow = dialog.getWindow();
        // The sheet fills the width and sits at the bottom of the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        TextView titleTextView = (TextView) view.findViewById(R.id.title_tv);

        TextView uploadTextView = (TextView) view.findViewById(R.id.upload_cloud_tv);
        TextView downloadTextView = (TextView) view.findViewById(R.id.download_local_tv);


        TextView sendTextView = (TextView) view.findViewById(R.id.send_tv);

        ImageView collectImageView = (ImageView) view.findViewById(R.id.collect_iv);

        if (cooperation != null) {
            titleTextView.setText(cooperation.getName());

            if (cooperation.isCooperate()) {
                uploadTextView.setText("更新到云端");
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                collectImageView.setVisibility(View.INVISIBLE);
            }

            // Send appears only when UserManager reports the owner as the current user.
            sendTextView.setVisibility(UserManager.getInstance().isCurrentUser(cooperation.getOwner()) ? View.VISIBLE: View.GONE);
            downloadTextView.setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden views, since a view that is not shown cannot be
        // clicked.
        collectImageView.setOnClickListener(this);

        view.findViewById(R.id.cooperation_tv).setOnClickListener(this);
        view.findViewById(R.id.send_tv).setOnClickListener(this);
        view.findViewById(R.id.rename_tv).setOnClickListener(this);
        uploadTextView.setOnClickListener(this);
        downloadTextView.setOnClickListener(this);

        view.findViewById(R.id.file_info_tv).setOnClickListener(this);
        view.findViewById(R.id.delete_tv).setOnClickListener(this);
        view.findViewById(R.id.add_template).setOnClickListener(this);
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

        // The sheet closes before the listener runs, so the listener is free to open another
        // dialog.
        dismissDialog();

        if (listener != null) {
            // The cooperation may be null here if it was null at construction.
            listener.onValue(v.getId(), cooperation);
        }

    }
}
