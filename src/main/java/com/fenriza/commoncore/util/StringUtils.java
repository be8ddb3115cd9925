/*
 * Holds small string checks.
 */
package com.fenriza.commoncore.util;

import android.text.TextUtils;

/**
 * 字符串判断
 */
public class StringUtils {

    //1 开头的 11 位手机号
    public static boolean isMobileNumber(String number) {
        // matches requires the whole string to fit the pattern: 13812345678 passes, but a second
        // digit of 0 to 2 or any extra character fails.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
