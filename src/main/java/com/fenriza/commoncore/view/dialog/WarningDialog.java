/*
 * Centered two-button confirmation dialog. Either constructor stores the context and listener and
 * calls setup, which builds the Dialog, fills the title, message and button texts, and registers
 * this object as click listener on both buttons. onClick reports cancel or confirm to the listener
 * and then always dismisses. The four-argument constructor passes null button titles, so the
 * layout's own button texts stay.
 */
package com.fenriza.commoncore.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.util.DisplayUtils;

public class WarningDialog implements View.OnClickListener {
    /**
     * Sent as the callback value; the callback key is the clicked view's id, either R.id.cancel_tv
     * or R.id.confirm_tv.
     */
    public static final int BUTTON_CANCEL = 1;
    public static final int BUTTON_CONFIRM = 2;
    private Context context;
    private TextView titleView;
    private TextView warningView;
    /**
     *
     * @param title 标题
     * @param warning 提示语
     * @param listener 回调
     */
    public WarningDialog(Context context, String title, String warning, ValueCallback2 listener) {
        this(context,title,warning,null,null,listener);
    }

    /**
     * Empty or null strings are skipped, so the layout's default text stays for that view; for
     * example, a call with an empty warning keeps the layout's own message text.
     */
    public void setup(String title, String warning, String cancelTitle, String confirmTitle) {
        // 创建dialog对象，dialog的风格是由参数中的style来决定的。
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        View inflate = LinearLayout.inflate(context, R.layout.dialog_common_warning, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Same sizing as the other centered dialogs: screen width minus 60dp, height wrapping the
        // content.
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        titleView = inflate.findViewById(R.id.title_tv);
        warningView = inflate.findViewById(R.id.warning_tv);
        cancelView= inflate.findViewById(R.id.cancel_tv);
        confirmView = inflate.findViewById(R.id.confirm_tv);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if(!TextUtils.isEmpty(warning)){
            warningView.setText(warning);
        }
        if(!TextUtils.isEmpty(cancelTitle)){
            cancelView.setText(cancelTitle);
        }
        if(!TextUtils.isEmpty(confirmTitle)){
            confirmView.setText(confirmTitle);
        }
        // This object handles both buttons, and onClick tells them apart by view id.
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void show() {
        try{
            if(dialog!=null){
                dialog.show();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            if (listener != null){
                listener.onValue(view.getId(),BUTTON_CANCEL);
            }
        } else if (id == R.id.confirm_tv) {
            if (listener != null){
                listener.onValue(view.getId(),BUTTON_CONFIRM);
            }
        }
        // Dismissal follows the listener call for either button, so the dialog closes even when no
        // listener was given.
        dismiss();
    }



    /**
     * May be null; the buttons then only close the dialog.
     */
    private ValueCallback2 listener;
    private TextView cancelView;
    private TextView confirmView;
    private Dialog dialog;

    public WarningDialog(Context context, String title, String warning, String cancelTitle, String confirmTitle, ValueCallback2 listener){
        this.context = context;
        this.listener = listener;
        setup(title,warning, cancelTitle,confirmTitle);
    }

    public void dismiss() {
        try{
            if(dialog!=null){
                dialog.dismiss();
            }
        }catch (Throwable e){
            // Dismiss failures go to CrashHandler instead of propagating to the caller.
            CrashHandler.getInstance().handleException(e,"FileOperatorDialog->dismissDialog()",false);
        }
    }
}
