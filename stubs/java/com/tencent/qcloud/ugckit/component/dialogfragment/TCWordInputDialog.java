// Stand-in for UGCKit's TCWordInputDialog: a text box dialog for the bubble text.
package com.tencent.qcloud.ugckit.component.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class TCWordInputDialog extends DialogFragment {

    public interface OnWordInputCallback {
        void onInputSure(String text);

        void onInputCancel();
    }

    private OnWordInputCallback callback;
    private String defaultText;

    public void setOnWordInputCallback(OnWordInputCallback callback) {
        this.callback = callback;
    }

    public void setDefaultText(String text) {
        defaultText = text;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setText(defaultText);
        return new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onInputSure(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onInputCancel();
                        }
                    }
                })
                .create();
    }
}
