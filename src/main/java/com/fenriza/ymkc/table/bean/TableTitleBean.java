/*
 * Serializable layout of the table's header and footer: how many title rows, title columns and
 * tail rows there are, and the background and alternating colors for each band.
 */
package com.fenriza.ymkc.table.bean;

import java.io.Serializable;

/**
 * 标识标题占哪几行哪几列
 */
public class TableTitleBean implements Serializable {
    /**
     * 标题行个数
     */
    public int titleRow;
    /**
     * 标题列个数
     */
    public int titleColumn;
    /**
     * 表尾行数
     */
    public int tailRow;
    /**
     * 标题背景色
     */
    public String rowBackgroundColor;
    /**
     * 标题间隔色
     */
    public String rowIntervalColor;
    /**
     * 标题列背景色
     */
    public String columnBackgroundColor;
    /**
     * 标题列间隔色
     */
    public String columnIntervalColor;
    /**
     * 表尾行背景色
     */
    public String tailRowBackgroundColor;
    /**
     * 表尾间隔色
     */
    public String tailRowIntervalColor;
    /**
     * The no-argument constructor leaves every count at 0 and every color null.
     */
    public TableTitleBean(){}
    public TableTitleBean(int titleRow, int titleColumn, int tailRow) {
        this.titleRow = titleRow;
        this.titleColumn = titleColumn;
        this.tailRow = tailRow;
    }

}
