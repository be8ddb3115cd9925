/*
 * Shared constants for the table: font sizes, default and minimum cell sizes, paddings and gaps,
 * the dash interval and the border style codes. DASH_INTERVAL_DP is converted to pixels by
 * TableBean.ensureDefaultInterval.
 */
package com.fenriza.ymkc.table.constant;

/**
 * 常量
 */
public class TableConstants {
    //letters
    public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    //font
    public static final int DEFAULT_FONT_SIZE = 10;
    public static final int TITLE_FONT_SIZE = 12;
    /**
     * 默认单元格高度
     */
    public static final int DEFAULT_ROW_HEIGHT = 18;
    public static final int DEFAULT_COLUMN_HEIGHT = 18;
    public static final int SMALL_PADDING = 4;
    public static final int PADDING = 8;

    /**
     * 边框文字间隙
     */
    public static final int SMALL_GAP = 3;

    public static final int ROW_NUMBER_FONT_SIZE = 12;
    /**
     * 最小的单元格宽度
     */
    public static final int MIN_COLUMN_WIDTH = 30;
    /**
     * 默认单元格宽
     */
    public static final int DEFAULT_COLUMN_WIDTH = 100;
    /**
     * 虚线间隔点,dp单位
     */
    public static final int DASH_INTERVAL_DP = 5;
    public static final float TEXT_SPACING = (float) 3.5;
    public static final int ITEM_SPACING = 6;

    /**
     * These codes are compared with TableBean.borderStyle. SOLID, DASHED and DOTTED yield a
     * DashPathEffect there, while NONE and DOUBLE yield null. No constant here takes the value 3.
     */
    public static final int BORDER_STYLE_NONE = 0;
    public static final int BORDER_STYLE_SOLID = 1;
    public static final int BORDER_STYLE_DASHED = 2;
    public static final int BORDER_STYLE_DOTTED = 4;
    public static final int BORDER_STYLE_DOUBLE = 5;
}
