/*
 * Callbacks for cell selection with its row and column, long-press returning a boolean, and
 * dismissal.
 */
package com.fenriza.ymkc.table.filter;

import com.fenriza.ymkc.table.bean.CellBean;

public interface CellListener {
    void onCellSelected(CellBean cell, int row, int column);
    boolean onCellLongPress(CellBean cell);
    void onDismiss();
}
