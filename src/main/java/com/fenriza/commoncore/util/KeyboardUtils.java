/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package com.fenriza.commoncore.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtils {

    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboardForced(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the window token, so the field need not have focus. Flags 0 puts no
        // condition on how the keyboard was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
