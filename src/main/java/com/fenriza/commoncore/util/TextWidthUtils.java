/*
 * Measures the drawn width of a string in pixels with an anti-aliased Paint.
 */
package com.fenriza.commoncore.util;

import android.graphics.Paint;

/**
 * 文字宽度测量
 */
public class TextWidthUtils {

    /**
     * 按给定字号（px）测量文字的宽度（px）
     */
    public static float measureWidth(String text, float textSizePx) {
        // Null or empty text, or a size of zero or less, returns 0 without creating a Paint.
        if (text == null || text.length() == 0 || textSizePx <= 0) {
            return 0;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }
}
