/*
 * Keeps a table's cell geometry and structure in step with the edits a user makes on a TableView,
 * and answers that view's gesture callbacks with popup menus. setTableBean stores the model, sizes
 * the title strip and lays out every cell from column widths, cell heights and the scale factor.
 * Row and column inserts or deletes change the shared TableBean and then hand it back to the view.
 * Merge, split and the title or tail counters change flags in place and only ask for a redraw
 * through the scroll listener. Selection state lives in the TableBean, so clearSelection must run
 * whenever rows or columns shift.
 */
package com.fenriza.ymkc.table.editor;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fenriza.ymkc.table.R;
import com.fenriza.ymkc.table.bean.CellBean;
import com.fenriza.ymkc.table.bean.ColumnBean;
import com.fenriza.ymkc.table.bean.SelectCellBorderBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.bean.TableTitleBean;
import com.fenriza.ymkc.table.draw2.CellPopup;
import com.fenriza.ymkc.table.draw2.DisplayUtils;
import com.fenriza.ymkc.table.filter.CellListener;
import com.fenriza.ymkc.table.filter.ScrollListener;
import com.fenriza.ymkc.table.filter.TableActionListener;
import com.fenriza.ymkc.table.filter.ValueCallback2;
import com.fenriza.ymkc.table.widget.TableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 表格编辑器
 */
public class TableEditor implements TableActionListener {

    /**
     * Used to read string resources and to convert dp to pixels for popup offsets and padding.
     */
    private Context context;
    private TableView tableView;

    /**
     * Scaled pixel size of the cell grid alone, set by calculateLayout.
     */
    private int tableWidth;
    private int tableHeight;
    /** 内容区域宽度 */
    private int contentWidth;
    /** 内容区域高度 */
    private int contentHeight;
    /**
     * Receives onScrollChanged(false) from notifyDataChanged as the only redraw signal for
     * in-place edits.
     */
    private ScrollListener refreshCallback;
    private TableBean tableBean;
    private CellListener listener;
    /**
     * Shared text paint; updateTitleHeight changes its text size before measuring.
     */
    private Paint paint;
    /** 文字两边的padding */
    private int textPadding;

    /**
     * Padding is the 3dp side padding doubled for both sides, so at a density of 2 it is 6px
     * shifted left once, which gives 12px.
     */
    public TableEditor(Context context, TableView tableView, Paint textPaint, ScrollListener scrollListener) {
        this.tableView = tableView;
        this.context = context;
        paint = textPaint;
        this.refreshCallback = scrollListener;
        textPadding = (DisplayUtils.dpToPx(context, 3) << 1);
    }


    /**
     * updateTitleHeight must run first because calculateLayout adds the visibleColumnCount it sets
     * to contentHeight.
     */
    public void setTableBean(TableBean tableBean) {
        this.tableBean = tableBean;
        updateTitleHeight();
        calculateLayout();
    }

    /**
     * Walks the columns left to right and stacks each column's cells top to bottom, writing scaled
     * bounds and grid indices into every cell. For example, with widths 100 and 80 at scale 1.5,
     * column 0 spans 0–150 and column 1 spans 150–270. Because bottom is reset for each column,
     * tableHeight comes from the last column that is not null. Null columns and cells are skipped,
     * but they still use up an index.
     */
    private void calculateLayout() {
        if (tableBean == null) {
            return;
        }
        List<ColumnBean> columns = tableBean.columns;
        if (columns == null || columns.size() == 0) {
            return;
        }
        float right = 0;

        float bottom = 0;
        for (int i = 0; i < columns.size(); i++) {
            ColumnBean col = columns.get(i);
            if (col == null) {
                continue;
            }
            float left = right;
            right += (col.width * tableBean.scale);
            col.right = right;
            int cellSize = col.cellList.size();
            float top = 0;
            bottom = 0;
            for (int j = 0; j < cellSize; j++) {
                CellBean currentCell = col.cellList.get(j);
                if (currentCell == null) {
                    continue;
                }
                // startRow and startColumn are the list positions, which mergeCells and onFling
                // later use to find spans.
                currentCell.startRow = j;
                currentCell.startColumn = i;
                currentCell.left = left;
                currentCell.right = right;
                bottom += (currentCell.height * tableBean.scale);
                currentCell.top = top;
                currentCell.bottom = bottom;
                top = bottom;
            }
        }
        tableWidth = (int) right;
        tableHeight = (int) bottom;

        contentWidth = tableWidth;
        if (tableBean.titleEnabled) {
            // The content area adds the title strip height, computed in updateTitleHeight, under
            // the grid height.
            contentHeight = tableHeight + tableBean.visibleColumnCount;
        } else {
            contentHeight = tableHeight;
        }
    }

    /**
     * 调整尾部的行数
     * */
    public int adjustTailRow(boolean add) {
        if (null == tableBean.titleBean) {
            tableBean.titleBean = new TableTitleBean();
        }
        TableTitleBean titleBean = tableBean.titleBean;
        if (add) {
            titleBean.tailRow += 1;
        } else {
            titleBean.tailRow -= 1;
        }
        if (titleBean.tailRow + titleBean.titleRow > tableBean.rowCount) {
            titleBean.tailRow = tableBean.rowCount - titleBean.titleRow;
        } else if (titleBean.tailRow < 0) {
            titleBean.tailRow = 0;
        }
        notifyDataChanged();
        return titleBean.tailRow;
    }

    /**
     * 数据变化通知
     * */
    private void notifyDataChanged() {
        if (null != this.refreshCallback) {
            this.refreshCallback.onScrollChanged(false);
        }
    }

    /**
     * 调整标题占用的列数
     * @param add true：增加列数 false：减少列数
     * @return 标题列数，超出范围时，会重置范围内的值
     * */
    public int adjustTitleColumn(boolean add) {
        if (null == tableBean.titleBean) {
            tableBean.titleBean = new TableTitleBean();
        }
        TableTitleBean titleBean = tableBean.titleBean;
        if (add) {
            titleBean.titleColumn += 1;
        } else {
            titleBean.titleColumn -= 1;
        }
        if (titleBean.titleColumn > tableBean.columnCount) {
            titleBean.titleColumn = tableBean.columnCount;
        } else if (titleBean.titleColumn < 0) {
            titleBean.titleColumn = 0;
        }
        notifyDataChanged();
        return titleBean.titleColumn;
    }

    /**
     * 刷新标题的高度
     * */
    public void updateTitleHeight() {
        if (null == tableBean) {
            return;
        }
        if (!tableBean.titleEnabled) {
            tableBean.visibleColumnCount = 0;
            return;
        }
        paint.setTextSize(tableBean.frozenRows);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int height = (int) (fontMetrics.bottom -  fontMetrics.top) + textPadding;
        tableBean.visibleColumnCount = height;
    }

    /**
     * 删除表格
     * */
    public void removeTableView() {
        ViewParent parent = tableView.getParent();
        if (null == parent) {
            return;
        }
        ViewGroup pp = (ViewGroup) parent;
        pp.removeView(tableView);
    }

    public int getTableHeight() {
        return this.tableHeight;
    }

    public int getTableWidth() {
        return this.tableWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * Needs two or more selected cells. Every selected cell is marked -1/-1, and the first
     * non-null one in selection order becomes the span holder. Its row and column become the
     * counts of distinct startRow and startColumn values, so a 2×3 block yields row 2 and column
     * 3. The maps serve only as sets.
     */
    public void mergeCells() {
        int cellSize = tableBean.selectedCells.size();
        if (cellSize <= 1) {
            return;
        }
        List<CellBean> selectedCells = tableBean.selectedCells;
        CellBean firstCell = null;
        Map<Integer, Integer> rows = new HashMap<>(1);
        Map<Integer, Integer> columns = new HashMap<>(1);
        for (int i = 0; i < cellSize; i++) {
            CellBean item = selectedCells.get(i);
            if (item == null) {
                continue;
            }
            if (firstCell == null) {
                firstCell = item;
            }
            if (rows.get(item.startRow) == null) {
                rows.put(item.startRow, item.startRow);
            }
            if (columns.get(item.startColumn) == null) {
                columns.put(item.startColumn, item.startColumn);
            }
            item.row = -1;
            item.column = -1;
        }
        if (firstCell == null) {
            return;
        }
        firstCell.row = rows.size();
        firstCell.column = columns.size();
        notifyDataChanged();
    }

    /** 取消选中 */
    public void clearSelection() {
        if (null == tableBean) {
            return;
        }
        tableBean.selecting = false;
        tableBean.selectedCells.clear();
        tableBean.selectedColumn = -1;
        tableBean.selectedRow = -1;
    }

    /**
     * Resets every selected cell to a 1×1 span, which undoes a merge's -1 markers.
     */
    public void splitCells() {
        int cellSize = tableBean.selectedCells.size();
        if (cellSize == 0) {
            return;
        }
        List<CellBean> selectedCells = tableBean.selectedCells;
        for (int i = 0; i < cellSize; i++) {
            CellBean item = selectedCells.get(i);
            if (item == null) {
                continue;
            }
            item.column = 1;
            item.row = 1;
        }
        notifyDataChanged();
    }

    /**
     * 在指定的行前插入一行
     * */
    public void insertRow(int row) {
        List<ColumnBean> columns = tableBean.columns;
        int colSize = columns.size();
        for (int i = 0; i < colSize; i++) {
            ColumnBean current = columns.get(i);
            CellBean cell = new CellBean(1, 1, tableBean.columnWidth, tableBean.rowHeight);
            if (row == tableBean.rowCount) {
                current.cellList.add(cell);
            } else {
                current.cellList.add(row, cell);
            }
        }
        tableBean.rowCount++;
        if (row != tableBean.rowCount - 1 && tableBean.selecting) {
            tableBean.selectedColumn++;
        }

        // Structural changes pass the whole model back to the view and ask for a new layout
        // instead of only a redraw.
        tableView.setData(tableBean);
        tableView.requestLayout();
    }

    /**
     * Only contentHeight is recomputed, from the existing tableHeight; the cell bounds are
     * unchanged.
     */
    public void setTitleVisible(boolean checked) {
        if (null == tableBean) {
            return;
        }
        tableBean.titleEnabled = checked;
        updateTitleHeight();
        if (tableBean.titleEnabled) {
            contentHeight = tableHeight + tableBean.visibleColumnCount;
        } else {
            contentHeight = tableHeight;
        }
    }

    /**
     * Heights are copied from column 0, so this needs at least one column holding rowCount cells.
     */
    public void insertColumn(int column) {
        List<ColumnBean> columns = tableBean.columns;
        List<CellBean> cells = new ArrayList<>();
        for (int i = 0; i < tableBean.rowCount; i++) {
            cells.add(new CellBean(1, 1, tableBean.columnWidth, columns.get(0).cellList.get(i).height));
        }
        // The new column gets rowCount 1 × 1 cells of its rows' heights, so that every column
        // keeps the same rows.
        ColumnBean colBean = new ColumnBean(null, tableBean.columnWidth);
        colBean.cellList = cells;
        tableBean.columnCount++;
        // Inserting at the end appends, and any other index shifts the later columns right.
        if (column == columns.size()) {
            columns.add(colBean);
        } else {
            columns.add(column, colBean);
            if (tableBean.selecting) {
                tableBean.selectedRow++;
            }
        }
        tableView.setData(tableBean);
        tableView.requestLayout();
    }

    /**
     * 调整标题占用的行数
     * @param add true：增加行数 false：减少行数
     * @return 标题行数，超出范围时，会重置范围内的值
     * */
    public int adjustTitleRow(boolean add) {
        if (null == tableBean.titleBean) {
            tableBean.titleBean = new TableTitleBean();
        }
        TableTitleBean titleBean = tableBean.titleBean;
        if (add) {
            titleBean.titleRow += 1;
        } else {
            titleBean.titleRow -= 1;
        }
        if (titleBean.titleRow + titleBean.tailRow > tableBean.rowCount) {
            titleBean.titleRow = tableBean.rowCount - titleBean.tailRow;
        } else if (titleBean.titleRow < 0) {
            titleBean.titleRow = 0;
        }
        notifyDataChanged();
        return titleBean.titleRow;
    }

    public void setListener(CellListener listener) {
        this.listener = listener;
    }

    /**
     * A cell counts as selected only while the selecting flag is set, even if it is still in the
     * list.
     */
    public boolean isCellSelected(CellBean cellBean) {
        return tableBean.selectedCells.contains(cellBean) && tableBean.selecting;
    }

    /**
     * A down gesture appends a row after the last one.
     */
    @Override
    public void onDown() {
        insertRow(tableBean.rowCount);
    }

    /**
     * An up gesture appends a column after the last one.
     */
    @Override
    public void onUp() {
        insertColumn(tableBean.columnCount);
    }

    @Override
    public void onMove(float x, float y) {

    }

    /**
     * Decides whether the selection is exactly one merged block, then offers Split if it is and
     * Merge otherwise. It is a block when the first cell's row×column equals the selection size
     * and every cell in its span is in the selection; temp ends empty only then. For example, a
     * first cell with row 2 and column 3 needs exactly 6 selected cells covering that span.
     */
    @Override
    public void onFling(float x, float y) {
        int cellSize = tableBean.selectedCells.size();
        if (cellSize <= 1) {
            return;
        }
        List<CellBean> selectedCells = tableBean.selectedCells;
        boolean isMerged = true;
        CellBean firstCell = selectedCells.get(0);
        if (firstCell == null || (firstCell.row * firstCell.column != selectedCells.size())) {
            isMerged = false;
        } else {
            List<CellBean> temp = new ArrayList<>();
            temp.addAll(selectedCells);
            for (int i = firstCell.startColumn, maxColumn = firstCell.startColumn + firstCell.column;
                 i < maxColumn; i++) {
                ColumnBean currentCol = tableBean.columns.get(i);
                if (currentCol == null) {
                    continue;
                }
                for (int j = firstCell.startRow, maxRow = firstCell.startRow + firstCell.row;
                     j < maxRow; j++) {
                    CellBean cell = currentCol.cellList.get(j);
                    if (cell != null) {
                        if (temp.contains(cell)) {
                            temp.remove(cell);
                        } else {
                            break;
                        }
                    }
                }
            }
            if (temp.size() != 0) {
                isMerged = false;
            }
        }
        String content = isMerged ?
                context.getResources().getString(R.string.artwork_table_split) :
                context.getResources().getString(R.string.artwork_table_merge);
        // Offsets passed to CellPopup are relative to the table view. They start at minus its
        // measured height and move by the selection border's left and top when a border exists.
        SelectCellBorderBean borderBean = tableBean.selectBorder;
        int dx;
        int dy;
        if (borderBean == null) {
            dx = 0;
            dy = -tableView.getMeasuredHeight();
        } else {
            dx = borderBean.left;
            dy = borderBean.top - tableView.getMeasuredHeight();
        }
        boolean finalIsMerged = isMerged;
        // finalIsMerged is needed because the anonymous callback can only capture effectively
        // final locals.
        CellPopup.showMenu(context, content, tableView, dx, dy, new ValueCallback2() {
            @Override
            public void onItemChanged(int id, Object ob) {
                //合并的点击事件
                if (finalIsMerged) {
                    splitCells();
                } else {
                    mergeCells();
                }
            }
        });
    }

    /**
     * Shows the delete and copy menu for the whole table; choosing the first item removes the view
     * from its parent.
     */
    @Override
    public void onCancel() {
        int dx = 0;
        int dy = -tableView.getMeasuredHeight();
        String deleteContent = context.getResources().getString(R.string.artwork_table_delete);
        String copyContent = context.getResources().getString(R.string.artwork_table_copy);
        CellPopup.showTwoItemMenu(context, deleteContent, copyContent, tableView, dx, dy, new ValueCallback2() {
            @Override
            public void onItemChanged(int id, Object ob) {
                if (id == R.id.operation_one_tv) {
                    removeTableView();
                }
            }
        });
    }

    /**
     * The row index is captured so that the chosen item inserts before, or removes, that same row.
     */
    @Override
    public void onRowSelected(int row) {
        int dx = 0;
        int dy = -tableView.getMeasuredHeight();
        String insert = context.getResources().getString(R.string.artwork_table_insert_row);
        String delete = context.getResources().getString(R.string.artwork_table_delete_row);
        CellPopup.showTwoItemMenu(context, insert, delete, tableView, dx, dy, new ValueCallback2() {
            @Override
            public void onItemChanged(int id, Object o) {
                if (id == R.id.operation_one_tv) {
                    insertRow(row);
                } else if (id == R.id.operation_two_tv) {
                    removeRow(row);
                }
            }
        });
    }

    @Override
    public void onColumnSelected(int column) {
        int dx = 0;
        // Column menus sit a further 36dp higher than row menus.
        int dy = -tableView.getMeasuredHeight() - DisplayUtils.dpToPx(context, 36);
        String insert = context.getResources().getString(R.string.artwork_table_insert_column);
        String delete = context.getResources().getString(R.string.artwork_table_delete_column);
        CellPopup.showTwoItemMenu(context, insert, delete, tableView, dx, dy, new ValueCallback2() {
            @Override
            public void onItemChanged(int id, Object o) {
                if (id == R.id.operation_one_tv) {
                    insertColumn(column);
                } else if (id == R.id.operation_two_tv) {
                    removeColumn(column);
                }
            }
        });
    }

    /**
     * Indices outside 0 to rowCount-1 are ignored. The row is removed from every column, so cell
     * lists stay the same length.
     */
    public void removeRow(int row) {
        if (row < 0 || row >= tableBean.rowCount) {
            return;
        }
        List<ColumnBean> columns = tableBean.columns;
        int columnSize = columns.size();
        for (int i = 0; i < columnSize; i++) {
            columns.get(i).cellList.remove(row);
        }
        tableBean.rowCount--;

        // Removing the last row removes the whole table view. Otherwise the selection is cleared,
        // because the indices of the removed cells have shifted.
        if (tableBean.rowCount <= 0) {
            removeTableView();
        } else {
            clearSelection();
            tableView.setData(tableBean);
            tableView.requestLayout();
        }
    }

    /**
     * This bound is checked against the list size, while the empty check below uses columnCount;
     * deleting the last column removes the table view.
     */
    public void removeColumn(int column) {
        List<ColumnBean> columns = tableBean.columns;
        if (column < 0 || column >= columns.size()) {
            return;
        }
        columns.remove(column);
        tableBean.columnCount--;

        if (tableBean.columnCount <= 0) {
            removeTableView();
        } else {
            clearSelection();
            tableView.setData(tableBean);
            tableView.requestLayout();
        }
    }
}
