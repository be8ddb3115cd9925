/*
 * A serializable table cell: its style and content fields are persisted, and its drawn bounds are
 * transient. A merged-away cell is a placeholder built from the cell that covers it, and
 * realCellBean links the two.
 */
package com.fenriza.ymkc.table.bean;

import java.io.Serializable;

/**
 * 单元格
 */
public class CellBean implements Serializable {
    /**
     * 无效值
     */
    public  static final   transient int INVALID=-1;
    public int column;
    public int row;
    /**
     * 单元格的宽度（设置之后，单元格宽度按当前设置的）
     */
    public int width;
    /**
     * 单元格的高度（高度只能作用在行上面）
     */
    public int height;
    /**
     * 文本值
     */
    public String value;
    /**
     * 文字大小
     */
    public int fontSize;
    /**
     * 文字颜色
     */
    public String fontColor;
    /**
     * 文字水平对齐方式0左对齐1居中2右对齐（默认居中）
     */
    public int horizontalAlign;
    /**
     * 文字垂直对齐方式0上对齐1居中2下对齐（默认居中）
     */
    public int verticalAlign;
    /**
     * 边框颜色
     */
    public String lineColor;
    /**
     *背景颜色
     */
    public String backgroundColor;
    /**
     * 字体名称
     */
    public String typeface;

    /**
     * These transient fields are skipped by Java serialization, so they read back as 0 or null,
     * including realCellBean.
     */
    public transient float left;
    public transient float right;
    public transient float top;
    public transient float bottom;

    public transient int startRow;
    public transient int startColumn;

    /**
     * 实际的cellBean(合并后被合并的单元格指向实际cell)
     */
    public transient CellBean realCellBean;

    public CellBean(int column, int row) {
        this.column = column;
        this.row = row;
        // A normal cell points to itself, so realCellBean is non-null for cells built by either of
        // the first two constructors.
        this.realCellBean=this;
    }
    public CellBean(int column, int row,int width,int height) {
        this.column = column;
        this.row = row;
        this.width=width;
        this.height=height;
        this.realCellBean=this;
    }
    /**
     * Placeholder: row and column are INVALID and the size is copied from the real cell. A null
     * argument leaves the width and height at 0.
     */
    public CellBean(CellBean cellBean){
        this.realCellBean=cellBean;
        this.column=INVALID;
        this.row=INVALID;
        if(cellBean!=null){
            this.width=cellBean.width;
            this.height=cellBean.height;
        }
    }
}
