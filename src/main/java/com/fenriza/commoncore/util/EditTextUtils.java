/*
 * Helpers for number input fields: reading an integer with a lower bound, stepping it by one
 * within a range, and setting a hint whose size differs from the text.
 */
package com.fenriza.commoncore.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/**
 * 输入框辅助
 */
public class EditTextUtils {

    //设置指定字号（sp）的提示文字
    public static void setHintWithTextSize(EditText editText, String hint, int sizeSp) {
        SpannableString span = new SpannableString(hint);
        // The span covers the whole hint, and true makes the size device-independent pixels.
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(span);
    }

    //读取输入的整数，为空或非数字时取最小值；小于最小值时把输入改为最小值
    public static int getIntWithMinimum(EditText editText, int minimum) {
        int value;
        try {
            // Blank, non-numeric or out-of-int-range text returns minimum without changing the
            // field; with minimum 1, the text "0" is rewritten to "1".
            value = Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return minimum;
        }
        if (value < minimum) {
            editText.setText(String.valueOf(minimum));
            editText.setSelection(editText.getText().length());
            return minimum;
        }
        return value;
    }

    //按 1 增减输入的整数，限制在 [min, max] 内
    public static void stepNumber(EditText editText, boolean increase, int min, int max) {
        int value = getIntWithMinimum(editText, min) + (increase ? 1 : -1);
        // Clamped after the step: with range 1 to 10, increasing "10" gives 11, which is clamped
        // back to 10.
        value = Math.max(min, Math.min(max, value));
        editText.setText(String.valueOf(value));
        editText.setSelection(editText.getText().length());
    }
}
