/*
 * Static density conversions for table drawing, each reading the display metrics of the given
 * context.
 */
package com.fenriza.ymkc.table.draw2;

import android.content.Context;

/**
 * 表格绘制用的尺寸换算（按传入上下文的屏幕密度）
 */
public class DisplayUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 同 dpToPx：表格里以 dp 保存的尺寸换算成 px
     */
    public static int toPx(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * sp 转 px，四舍五入
     */
    public static int spToPx(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the user's font scale is included.
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
