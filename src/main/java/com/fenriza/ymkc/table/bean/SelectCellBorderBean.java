/*
 * Serializable style for the selection frame and its handle circles, plus transient pixel bounds.
 */
package com.fenriza.ymkc.table.bean;

import java.io.Serializable;

/**
 * 选中表格边框
 */
public class SelectCellBorderBean implements Serializable {
    /**
     * 框颜色
     */
    public String lineColor;
    /**
     * 框线的大小
     */
    public int lineWidth;
    /**
     * x轴y轴选中点大小
     */
    public int innerCircleRadius;
    /**
     * x轴y轴外圈选中点的大小
     */
    public int outerCircleRadius;
    /**
     * x轴y轴选中点颜色
     */
    public String innerCircleColor;
    /**
     * x轴y轴外圈选中点颜色
     */
    public String outerCircleColor;


    /**
     * -1 is the initial value, but Java deserialization skips field initializers of a Serializable
     * class, so a deserialized instance starts at 0.
     */
    public  transient int left=-1;
    public  transient int top=-1;
    public  transient int right=-1;
    public  transient int bottom=-1;
    public  transient int pxOuterCircleRadius;
}
