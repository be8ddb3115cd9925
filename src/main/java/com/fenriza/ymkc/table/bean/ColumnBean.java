/*
 * A serializable column: its label, width and cells, plus a transient right edge used for layout.
 */
package com.fenriza.ymkc.table.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列
 */
public class ColumnBean implements Serializable {
    //列名（如：A,B,C)
    public String name;
    //列的宽度
    public int width;
    //列右侧分割线位置
    public transient float right;
    //列下所有的cell
    public List<CellBean> cellList;
    /**
     * cellList stays null here and the caller must fill it, as the TableBean constructor does.
     */
    public ColumnBean(String name, int width) {
        this.name = name;
        this.width = width;
    }
}
