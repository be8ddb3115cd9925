/*
 * Shows a centered modal dialog with a title, one text field, and cancel and confirm buttons.
 * Passing null or empty strings keeps the layout's default texts. Either button closes the dialog,
 * and only confirm sends the trimmed input to the ValueCallback2 listener, keyed by the confirm
 * button's id. The dialog is built once in the constructor, so showDialog can be called right
 * after construction.
 */
package com.welnelia.localfile.fileexplorer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelia.localfile.R;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.DisplayUtils;

public class EditDialog implements View.OnClickListener {

    private Dialog dialog;
    private Context context;
    private ValueCallback2 listener;
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;

    private EditText inputView;

    /**
     * The shorter constructors fill the missing arguments with null, which initViews treats as
     * keeping the layout defaults.
     */
    public EditDialog(Context context, ValueCallback2 listener) {
        this(context, null, null, listener);
    }

    public EditDialog(Context context, String title, String hint, ValueCallback2 listener) {
        this(context, title, hint, null, listener);
    }

    public EditDialog(Context context, String title, String hint, String input, ValueCallback2 listener) {
        this(context, title, hint, input, null, null, listener);
    }

    public EditDialog(Context context, String title, String hint, String input, String left, String right, ValueCallback2 listener) {
        this.context = context;
        this.listener = listener;
        initViews(title, hint, input, left, right);
    }

    public void initViews(String title, String hint, String input, String left, String right) {
        // Called from the constructor and builds a new Dialog; calling it again replaces the
        // dialog and views held by this object.
        dialog = new Dialog(context, R.style.public_dialogTancStyle);

        View video_first_pay_dialog = LinearLayout.inflate(context, R.layout.dialog_common_edittext, null);
        dialog.setContentView(video_first_pay_dialog);
        Window dialogWindow = dialog.getWindow();
        // The window width is the screen width minus 60dp, about 30dp of margin on each side; the
        // height wraps the content.
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(60.0F),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        /* 控件初始化 */
        titleView = (TextView) video_first_pay_dialog.findViewById(R.id.title_tv);
        inputView = (EditText) video_first_pay_dialog.findViewById(R.id.input_et);
        cancelView = (TextView) video_first_pay_dialog.findViewById(R.id.cancel_tv);
        confirmView = (TextView) video_first_pay_dialog.findViewById(R.id.confirm_tv);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
        if (!TextUtils.isEmpty(input)) {
            // A preset input puts the cursor after the last character, so typing adds to the end
            // of the text.
            inputView.setText(input);
            inputView.setSelection(inputView.getText().length());
        }
        if (!TextUtils.isEmpty(left)) {
            cancelView.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            confirmView.setText(right);
        }

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // Any Throwable from show is printed and swallowed, so callers never see a failure to
        // display.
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
            // A failure during dismiss goes to the crash handler instead of propagating to the
            // click handler.
            CrashHandler.getInstance().handleException(e, "FileOperatorDialog->dismissDialog()", false);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on cancel only falls through to dismissDialog; the listener is not called.
        int id = v.getId();
        if (id == R.id.cancel_tv) {
        } else if (id == R.id.confirm_tv) {
            if (listener != null) {
                // Leading and trailing spaces are trimmed, so input of "  a.txt " arrives as
                // "a.txt", and input made only of spaces arrives as an empty string.
                listener.onValue(R.id.confirm_tv, inputView.getText().toString().trim());
            }
        }
        // Runs after every click, so the dialog closes after the listener has been called.
        dismissDialog();
    }
}
