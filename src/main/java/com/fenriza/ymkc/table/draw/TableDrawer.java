/*
 * Renders a table model onto a Canvas in one pass: an optional title band, the cell grid limited
 * to a visible region, title and tail row dividers, the outer border and the selection outline. A
 * TableBean supplies data and styling, and a TableEditor supplies overall width and height; draw
 * does nothing until both are set. All steps share one Paint and one Path, so each step sets the
 * style, colour and width it needs, and several put back the path effect they change. Cell
 * rectangles are built from column right edges and cell top/bottom values, then widened or
 * lengthened for merged cells.
 */
package com.fenriza.ymkc.table.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.fenriza.ymkc.table.R;
import com.fenriza.ymkc.table.bean.CellBean;
import com.fenriza.ymkc.table.bean.ColumnBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.bean.TableTitleBean;
import com.fenriza.ymkc.table.draw2.CellStyle;
import com.fenriza.ymkc.table.draw2.ColorCache;
import com.fenriza.ymkc.table.draw2.DisplayUtils;
import com.fenriza.ymkc.table.draw2.TableDefaults;
import com.fenriza.ymkc.table.draw2.WrappedText;
import com.fenriza.ymkc.table.editor.TableEditor;
import com.fenriza.ymkc.table.filter.CellListener;

import java.util.List;

public class TableDrawer
{
    private Context context;

    /**
     * The visible area, set by each draw call; drawGrid skips or stops on cells outside it.
     */
    private Rect drawRegion;

    /**
     * When its onCellLongPress returns true for a cell, that cell's text is not drawn.
     */
    private CellListener cellFilter;

    /**
     * Shared by every line-drawing step, and each step rewinds it before adding segments.
     */
    private Path path;

    /** 表格所有者 */
    private TableEditor sizeProvider;

    /** 画笔工具 */
    private Paint paint;

    private Rect tmpRect;

    /**
     * Reused for every cell in drawGrid. mergeRect changes and returns it, so its bounds only hold
     * until the next cell.
     */
    private Rect tmpRect2;

    /** 框选选中区域 */
    private SelectBorderDrawer selectBorder;

    /** 打点线样式 */
    private DashPathEffect dashEffect;

    /** 基础配置 */
    private TableBean table;

    /** 1dp 换算的像素值，用于文本边距 */
    private int padding;

    /** 框线条半宽度 */
    private float halfLineWidth;

    /** 基础线条颜色 */
    private int defaultLineColor;

    public TableDrawer(Context context, Paint paint)
    {
        path = new Path();
        this.context = context;
        this.paint = paint;
        tmpRect = new Rect();
        tmpRect2 = new Rect();
        // Created once here; its style arrives later through setTable.
        selectBorder = new SelectBorderDrawer(context);
        padding = DisplayUtils.toPx(context, 1f);
    }

    /**
     * Runs after drawTableTitle in each pass, and its final paint.reset() clears the title's text
     * size, alignment and colour so the grid starts from default paint settings. The half line
     * width is at least 1: borderWidth 1 gives 0.5, which is raised to 1, while borderWidth 4
     * gives 2. With no borderColor below API 23, the default line colour keeps its previous value.
     */
    private void initPaint()
    {
        dashEffect = table.createDashPathEffect(context);

        boolean fontBold = table.scrollable;
        if (!TextUtils.isEmpty(table.borderColor))
        {
            defaultLineColor = ColorCache.getColor(table.borderColor);
        }
        else
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                defaultLineColor = context.getResources().getColor(R.color.table_default_line, null);
            }
        }
        halfLineWidth = table.borderWidth / 2f;
        if (halfLineWidth < 1f)
        {
            halfLineWidth = 1f;
        }
        paint.reset();
    }

    /**
     * The paint colour is saved and put back because the grid continues with its stroke colour.
     * For line styles 1, 3 and 7, the fill starts halfLineWidth to the right of the cell edge.
     */
    private void drawBackground(Canvas canvas, CellBean cell, Rect rect, int columnIndex, int rowIndex)
    {
        int backgroundColor = CellStyle.getBackgroundColor(table, cell);
        if (backgroundColor == Color.TRANSPARENT)
        {
            return;
        }
        int tableColor = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        float left = rect.left;
        if (table.lineStyle == 1
            || table.lineStyle == 3
            || table.lineStyle == 7)
        {
            left += halfLineWidth;
        }
        canvas.drawRect(left, rect.top, rect.right, rect.bottom, paint);
        paint.setColor(tableColor);
    }

    /**
     * The selection outline uses the paint passed in here, while every other step uses the paint
     * given to the constructor.
     */
    public void draw(Canvas canvas, Rect region, Paint paint)
    {
        if (table == null || sizeProvider == null)
        {
            return;
        }

        // The title is drawn after save(), so its translate is undone by restore().
        // Everything after it in this pass is shifted down by the title
        // height.
        canvas.save();
        drawTableTitle(canvas);
        // Must follow the title so its reset drops the title text settings. drawGrid must come
        // before the selection outline because it recomputes the selection bounds.
        initPaint();
        this.drawRegion = region;
        drawGrid(canvas, paint);
        drawTitleIntervals(canvas);
        drawTableBorder(canvas);

        // Drawn only when the table has selected cells, using the bounds drawGrid has just
        // collected.
        if (table.selectedCells.size() > 0)
        {
            selectBorder.draw(canvas, paint);
        }

        canvas.restore();
    }

    /**
     * Row dividers are measured on the first column's cell list and run the full table width. The
     * header divider sits at the top of the cell at index titleRow. The tail divider sits at the
     * top of the cell at index size minus tailRow, so 10 rows with tailRow 2 gives index 8.
     */
    private void drawTitleIntervals(Canvas canvas)
    {
        TableTitleBean titleBean = table.titleBean;
        if (titleBean == null)
        {
            return;
        }

        path.rewind();
        float startX = 0f;
        float startY = 0f;
        float stopX;
        float stopY = 0f;

        if (titleBean.titleRow > 0 && !TextUtils.isEmpty(titleBean.rowIntervalColor))
        {
            List<ColumnBean> columns = table.columns;
            List<CellBean> rowCells = columns.get(0).cellList;
            if (rowCells != null && rowCells.size() > titleBean.titleRow)
            {
                startY = rowCells.get((titleBean.titleRow)).top;
                drawLine(canvas, titleBean.rowIntervalColor,
                    startX, startY, sizeProvider.getTableWidth(), startY);
            }
        }

        if (titleBean.tailRow > 0 && !TextUtils.isEmpty(titleBean.tailRowIntervalColor))
        {
            List<ColumnBean> columns = table.columns;
            List<CellBean> rowCells = columns.get(0).cellList;
            int tailYPosition = rowCells.size() - titleBean.tailRow;
            if (tailYPosition > 0)
            {
                stopY = rowCells.get(tailYPosition).top;
                drawLine(canvas, titleBean.tailRowIntervalColor,
                    startX, stopY, sizeProvider.getTableWidth(), stopY);
            }
        }

        if (titleBean.titleColumn > 0 && !TextUtils.isEmpty(titleBean.columnIntervalColor))
        {
            List<ColumnBean> columns = table.columns;
            for (int xIndex = 0; xIndex < titleBean.titleColumn; xIndex++)
            {
                ColumnBean columnBean = columns.get(xIndex);
                if (columnBean != null)
                {
                    int width = columnBean.width;
                }
            }
            // 分隔线画在最后一个标题列的右侧
            ColumnBean columnBean = columns.get(titleBean.titleColumn - 1);
            // The vertical divider is placed at the right edge of the last title column. It starts
            // at the header divider's y when one was drawn (otherwise 0) and ends at the tail
            // divider's y, or at the table height when no tail divider was drawn.
            stopX = columnBean.right;
            if (stopY == 0)
            {
                stopY = sizeProvider.getTableHeight();
            }
            drawLine(canvas, titleBean.columnIntervalColor, stopX, startY, stopX, stopY);
        }
    }

    private void drawTableTitle(Canvas canvas)
    {
        paint.setAntiAlias(true);
        // The table's frozenRows value serves as the title text size, and drawCell uses it again
        // as the fallback cell text size.
        paint.setTextSize(table.frozenRows);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(table.borderWidth);
        if (!TextUtils.isEmpty(table.fontName))
        {
            paint.setColor(ColorCache.getColor(table.fontName));
        }

        if (table.titleEnabled)
        {
            int height = table.visibleColumnCount;
            if (!TextUtils.isEmpty(table.name))
            {
                paint.setStyle(Paint.Style.FILL);
                float centerX = sizeProvider.getTableWidth() / 2f;
                // The baseline is centred in the band because ascent is negative: height 40,
                // ascent -12 and descent 3 give (40 - 3 + 12) / 2 = 24.5.
                float halfTitle = (height - paint.descent() - paint.ascent()) / 2f;
                canvas.drawText(table.name, centerX, halfTitle, paint);
            }
            // The shift happens whenever the title is enabled, even with an empty name, and moves
            // every later step down until draw restores the canvas.
            canvas.translate(0f, height);
        }
    }

    /**
     * Walks columns left to right and each column's cells top to bottom, drawing only cells whose
     * rectangle reaches into drawRegion, and regrows the selection bounds from selected visible
     * cells. The first column starts at drawRegion.left, and each later one starts at the previous
     * column's right edge.
     */
    private void drawGrid(Canvas canvas, Paint paint)
    {
        if (table == null || canvas == null || paint == null)
        {
            return;
        }
        this.paint.setStyle(Paint.Style.STROKE);
        if (!TextUtils.isEmpty(table.borderColor))
        {
            this.paint.setColor(ColorCache.getColor(table.borderColor));
        }
        this.paint.setStrokeWidth(table.borderWidth);

        float left = drawRegion.left;
        float top = drawRegion.top;
        final List<ColumnBean> columns = table.columns;
        tmpRect.set(drawRegion);

        int columnSize = columns.size();
        // Cleared on every pass so expandBounds sees negative left and top values and takes them
        // from the first selected cell it meets.
        selectBorder.reset();
        for (int columnIndex = 0; columnIndex < columnSize; columnIndex++)
        {
            top = drawRegion.top;
            final ColumnBean column = columns.get(columnIndex);
            float right = column.right;
            // Once a column starts at or past the region's right edge, the whole pass ends,
            // including the remaining columns.
            if (!(left < drawRegion.right))
            {
                return;
            }

            int cellSize = column.cellList.size();
            for (int cellIndex = 0; cellIndex < cellSize; cellIndex++)
            {
                CellBean cell = column.cellList.get(cellIndex);
                // Cells marked -1 in row or column draw nothing themselves.
                if (cell.row == -1 || cell.column == -1)
                {
                    continue;
                }
                float cellTop = cell.top;
                float cellBottom = cell.bottom;
                // For a cell spanning several rows, the bottom comes from the last spanned cell: a
                // span of 3 at index 2 ends at the bottom of the cell at index 4.
                if (cell.row > 1)
                {
                    for (int rowSpan = cellIndex; rowSpan < cellIndex + cell.row; rowSpan++)
                    {
                        CellBean tmpCell = column.cellList.get(rowSpan);
                        cellBottom = tmpCell.bottom;
                    }
                }
                tmpRect2.set((int) left, (int) cellTop, (int) right, (int) cellBottom);
                Rect expectRect = mergeRect(cell, cellIndex, columnIndex, tmpRect2);
                if (expectRect == null)
                {
                    continue;
                }
                // Skips the rest of this column once a cell starts at or below the region's
                // bottom, which relies on cells being ordered top to bottom.
                if (expectRect.top >= drawRegion.bottom)
                {
                    break;
                }
                if (expectRect.right > drawRegion.left && expectRect.bottom > drawRegion.top)
                {
                    // Only selected cells that pass the visibility test add to the selection
                    // bounds.
                    if (table.selectedCells.contains(cell))
                    {
                        // 更新框选矩阵
                        selectBorder.expandBounds(columnIndex, cellIndex, expectRect);
                    }
                    drawCell(canvas, cell, expectRect, columnIndex, cellIndex);
                }
            }
            left = right;
        }
    }

    /**
     * The dashed effect applies only here, and the paint's earlier path effect is put back on both
     * exits. The full rectangle is inset by halfLineWidth so the stroke stays inside the table.
     * For single-edge styles, the top and left lines are inset the same way, while the bottom and
     * right lines sit on the edge. Other line styles draw no outer border.
     */
    private void drawTableBorder(Canvas canvas)
    {
        paint.setColor(defaultLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(table.borderWidth);
        PathEffect pathEffect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        if (table.editable
            || table.lineStyle == 1
            || table.lineStyle == 2)
        {
            canvas.drawRect(halfLineWidth, halfLineWidth,
                sizeProvider.getTableWidth() - halfLineWidth, sizeProvider.getTableHeight() - halfLineWidth,
                paint);
            paint.setPathEffect(pathEffect);
            return;
        }

        path.rewind();
        float tableWidth = sizeProvider.getTableWidth();
        float tableHeight = sizeProvider.getTableHeight();
        switch (table.lineStyle)
        {
            case 8:
            {
                // 顶部
                path.moveTo(0, halfLineWidth);
                path.lineTo(tableWidth, halfLineWidth);
                canvas.drawPath(path, paint);
                break;
            }
            case 9:
            {
                // 底部
                path.moveTo(0f, tableHeight);
                path.lineTo(tableWidth, tableHeight);
                canvas.drawPath(path, paint);
                break;
            }
            case 5:
            {
                // 右侧
                path.moveTo(tableWidth, 0);
                path.lineTo(tableWidth, tableHeight);
                canvas.drawPath(path, paint);
                break;
            }
            case 4:
            {
                // 区域左侧
                path.moveTo(halfLineWidth, 0f);
                path.lineTo(halfLineWidth, tableHeight);
                canvas.drawPath(path, paint);
                break;
            }
            default:
                break;
        }
        paint.setPathEffect(pathEffect);
    }

    /**
     * Draws a dashed top edge when filtering applies and a dashed right edge when sorting applies,
     * both in one path. The first row never gets a top edge. A cell whose span reaches the last
     * column gets no right edge: with columnCount 5, a one-column cell at index 4 gives 5 - 1 = 4
     * and is skipped, as is a two-column cell at index 3.
     */
    public void drawBorder(Canvas canvas, CellBean cell, Rect cellRect, int columnIndex, int cellIndex)
    {
        boolean canFilter = table.isFilterable();
        boolean canSort = table.isSortable();
        if (!canFilter && !canSort)
        {
            return;
        }

        if (cellIndex == 0)
        {
            canFilter = false;
        }

        if (table.columnCount - cell.column == columnIndex)
        {
            canSort = false;
        }

        if (!canFilter && !canSort)
        {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        if (TextUtils.isEmpty(cell.lineColor))
        {
            paint.setColor(defaultLineColor);
        }
        else
        {
            paint.setColor(ColorCache.getColor(cell.lineColor));
        }
        if (cell.fontSize > 0)
        {
            paint.setTextSize(cell.fontSize);
        }
        else
        {
            paint.setTextSize(table.frozenRows);
        }
        paint.setStrokeWidth(table.borderWidth);
        PathEffect pathEffect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        path.rewind();

        if (canFilter)
        {
            path.moveTo(cellRect.left, cellRect.top);
            path.lineTo(cellRect.right, cellRect.top);
        }
        if (canSort)
        {
            // With no top edge, the path first moves to the top-right corner; otherwise lineTo
            // would start from the path origin at (0,0).
            if (!canFilter)
            {
                path.moveTo(cellRect.right, cellRect.top);
            }
            path.lineTo(cellRect.right, cellRect.bottom);
        }

        if (canFilter || canSort)
        {
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(pathEffect);
    }

    /**
     * The background goes first so the dashed edges and the text are painted over it.
     */
    protected void drawCell(Canvas canvas, CellBean cell, final Rect cellRect, int columnIndex, int cellIndex)
    {
        // 背景
        drawBackground(canvas, cell, cellRect, columnIndex, cellIndex);
        // 边框
        drawBorder(canvas, cell, cellRect, columnIndex, cellIndex);
        // 文字
        drawText(canvas, cell, cellRect);
    }

    /**
     * <p>
     * 绘制文本
     * </p>
     *
     * @param canvas   画布
     * @param cell     内容文本
     * @param cellRect 绘制矩形
     */
    private void drawText(final Canvas canvas, final CellBean cell, final Rect cellRect)
    {
        // Text is skipped for cells the listener claims, and also for cells with an empty value.
        if (cellFilter != null && cellFilter.onCellLongPress(cell))
        {
            return;
        }

        if (!TextUtils.isEmpty(cell.value))
        {
            // Text size falls back from the cell's fontSize to the table's frozenRows value, and
            // keeps the paint's current size when both are 0 or less.
            if (cell.fontSize > 0)
            {
                paint.setTextSize(cell.fontSize);
            }
            else
            {
                if (table.frozenRows > 0)
                {
                    paint.setTextSize(table.frozenRows);
                }
            }

            paint.setColor(CellStyle.getFontColor(table, cell));
            Paint.Style oldStyle = paint.getStyle();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(CellStyle.getAlign(cell.horizontalAlign));
            float textCentreX = CellStyle.getAlignX(cell.horizontalAlign, cellRect.left, cellRect.right);
            // The anchor x moves by halfLineWidth truncated to an int: right for horizontalAlign
            // 0, left for 2, and unchanged for other values.
            int offset = (int) halfLineWidth;
            if (cell.horizontalAlign == 0)
            {
                textCentreX += offset;
            }
            else if (cell.horizontalAlign == 2)
            {
                textCentreX -= offset;
            }

            // Width available for wrapping is the cell width minus seven paddings and one border
            // width. For example, 100 - 7*2 - 1 = 85 with 2px padding and borderWidth 1.
            float boundX = (cellRect.right - cellRect.left) - padding * 7 - table.borderWidth;

            float textY = CellStyle.getTextY(cell.verticalAlign, cellRect.top, cellRect.bottom, paint);

            WrappedText.drawWrapped(canvas, paint, cell.value, textCentreX, textY, boundX);
            // Only the style is put back; colour, alignment and text size stay as set here until
            // the next cell's steps overwrite them.
            paint.setStyle(oldStyle);
        }
    }

    /**
     * <p>
     * 绘制直线
     * </p>
     *
     * @param canvas     Canvas
     * @param lineColor  线条颜色
     * @param startX     起点X轴坐标
     * @param startY     起点Y轴坐标
     * @param endX       终点X轴坐标
     * @param endY       终点Y轴坐标
     */
    private void drawLine(Canvas canvas, String lineColor, float startX,
                          float startY, float endX, float endY)
    {
        // Draws nothing for an empty colour; the stroke width always comes from table.borderWidth.
        if (TextUtils.isEmpty(lineColor))
        {
            return;
        }

        paint.setColor(ColorCache.getColor(lineColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(table.borderWidth);
        PathEffect pathEffect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);

        paint.setPathEffect(pathEffect);
        path.rewind();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);
        paint.setPathEffect(pathEffect);
    }

    /**
     * 合并单元格
     *
     * @param cell        单元格
     * @param rowIndex    行索引
     * @param columnIndex 列索引
     * @param cellRect    单元格矩形
     * @return 合并后的矩形
     */
    private Rect mergeRect(CellBean cell, int rowIndex, int columnIndex, Rect cellRect)
    {
        // A plain one-by-one cell keeps its own width. When the cell below it is marked -1 in both
        // row and column, its bottom is pulled up by borderWidth.
        if (cell.row == 1 && cell.column == 1)
        {
            List<CellBean> cells = table.columns.get(columnIndex).cellList;
            int newRowIndex = rowIndex + 1;
            if (newRowIndex < cells.size())
            {
                CellBean nextCell = cells.get(newRowIndex);
                if (nextCell.row == -1 && nextCell.column == -1)
                {
                    cellRect.bottom -= table.borderWidth;
                }
            }
            return cellRect;
        }

        // Other cells are widened to the right edge of the last spanned column, capped at the last
        // column: at index 2 with column 3, right becomes the right edge of column 4. The
        // rectangle passed in is changed and returned, never null.
        int end = Math.min(table.columns.size(), cell.column + columnIndex);
        for (int newColIndex = columnIndex; newColIndex < end; newColIndex++)
        {
            cellRect.right = (int) table.columns.get(newColIndex).right;
        }

        return cellRect;
    }

    /**
     * A missing selection style is replaced with a default and stored on the table bean itself. A
     * null table leaves the selection drawer's style unchanged.
     */
    public void setTable(TableBean table)
    {
        this.table = table;
        if (this.table != null)
        {
            if (this.table.selectBorder == null)
            {
                this.table.selectBorder = TableDefaults.createDefaultBorder();
            }
            selectBorder.setBorder(this.table.selectBorder);
        }
    }

    public SelectBorderDrawer getSelectBorder()
    {
        return selectBorder;
    }

    public void setCellFilter(CellListener cellFilter)
    {
        this.cellFilter = cellFilter;
    }

    /**
     * Supplies the table width and height used for the title centre, the dividers and the outer
     * border.
     */
    public void setSizeProvider(TableEditor sizeProvider)
    {
        this.sizeProvider = sizeProvider;
    }
}
