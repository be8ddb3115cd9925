/*
 * Draws a frame around a table while its selection is active: a corner circle with a dot, a column
 * header strip labelled by ColumnLabels above the content, a row strip numbered from zero to its
 * left, and two circle icons with paired bars past the right and bottom edges. setTable must run
 * before draw, because it caches the content width and height and writes offsets back into the
 * table. draw wraps two groups of calls in save/restore, and each step translates the canvas
 * further from where the previous one left it. One shared Paint and Path are restyled by every
 * step, so each step sets style and colour before drawing.
 */
package com.fenriza.ymkc.table.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import com.fenriza.ymkc.table.R;
import com.fenriza.ymkc.table.bean.CellBean;
import com.fenriza.ymkc.table.bean.ColumnBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.draw2.ColumnLabels;
import com.fenriza.ymkc.table.draw2.DisplayUtils;

import java.util.List;

public class TableFrameDrawer {

    private Context context;

    private int lineColor;
    private int accentColor;
    private int sequenceTextColor;

    private int selectedColor;

    private TableBean table;

    private int totalWidth;
    private int totalHeight;

    private int margin;
    private int lineWidth;
    private int circleRadius;
    private int cornerRadius;
    private int dotRadius;
    /**
     * X and Y centre used by the corner icon and the right-arrow circle, set to half the header
     * height.
     */
    private int circleCenter;

    private float halfLineWidth;

    private int columnHeaderHeight;
    private int rowHeaderWidth;

    private Path path;
    private Paint paint;

    private RectF leftArrowRect;
    private RectF rightArrowRect;
    private RectF upArrowRect;
    private RectF downArrowRect;

    private float headerTextSize;
    private float cellTextSize;

    public TableFrameDrawer(Context context){
        this.context = context;
        initValues();
    }

    private void initValues(){
        lineWidth = DisplayUtils.dpToPx(context, 0.5f);
        margin = DisplayUtils.dpToPx(context, 6);

        Resources resources = context.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lineColor = resources.getColor(R.color.table_default_line, null);
            accentColor = resources.getColor(R.color.table_default_blue, null);
            sequenceTextColor = resources.getColor(R.color.table_sequence_font_color, null);
        } else {
            lineColor = resources.getColor(R.color.table_default_line);
            accentColor = resources.getColor(R.color.table_default_blue);
            sequenceTextColor = resources.getColor(R.color.table_sequence_font_color);
        }

        circleRadius = DisplayUtils.dpToPx(context, 8);
        // Header height is the circle diameter plus one line width on each side, so circleRadius
        // 16px and lineWidth 1px give (16+1)<<1 = 34px. The row strip gets the same width, which
        // makes the corner cell square.
        columnHeaderHeight = (circleRadius + lineWidth)<<1;
        rowHeaderWidth = columnHeaderHeight;

        cornerRadius = DisplayUtils.dpToPx(context, 4);
        // Stroked rectangles are inset by this much because a stroke is centred on its edge, so
        // this keeps the whole line inside the strip bounds.
        halfLineWidth = lineWidth / 2f;

        path = new Path();
        paint = new Paint();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        // Centred alignment means the x passed to drawText is the middle of each column or row.
        paint.setTextAlign(Paint.Align.CENTER);

        // Must follow the header-height assignment, since circleCenter is derived from it.
        initCircleSizes();
        initTextSizes();

        initLeftArrowRects();
        initUpArrowRects();
    }

    private void initCircleSizes(){
        dotRadius = DisplayUtils.dpToPx(context, 3.5f);
        circleCenter = columnHeaderHeight >> 1;
    }

    private void initLeftArrowRects(){
        // With lineWidth 1 and circleRadius 16: d = 2 and top = 10, so the left bar spans x 14..16
        // and y 10..26.
        int d = lineWidth << 1;
        float top = ((float) circleRadius) / 2 + d;

        leftArrowRect = new RectF(
                circleRadius - d, top,
                circleRadius    , circleRadius + top
        );

        // The right bar starts 2*d past circleRadius, at x 20..22 in the same example, which
        // leaves a gap between the two vertical bars.
        float left = circleRadius + (d << 1);

        rightArrowRect = new RectF(
                left      , top,
                left + (d), circleRadius + top
        );
    }

    private void initUpArrowRects(){
        int d = lineWidth << 1;
        // Mirrors the left and right bars as two horizontal bars: with the same numbers, the upper
        // bar spans x 10..26 and y 14..16.
        float left = ((float) circleRadius) / 2 + d;

        upArrowRect = new RectF(
                left, circleRadius - (d)  ,
                left + circleRadius, circleRadius
        );

        float top = circleRadius + (d << 1);

        downArrowRect = new RectF(
                left                    , top,
                left + circleRadius, top + (d)
        );
    }

    private void initTextSizes(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            selectedColor = context.getResources().getColor(R.color.table_cell_select_sequence_bg_color, null);
        } else {
            selectedColor = context.getResources().getColor(R.color.table_cell_select_sequence_bg_color);
        }

        headerTextSize = DisplayUtils.spToPx(context, 12);
        cellTextSize = DisplayUtils.spToPx(context, 10);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn unless a table is set and its selection is active.
        if (table == null || !table.selectionActive) {
            return;
        }

        // Translations accumulate inside this block, so the right-arrow circle ends up at x =
        // getContentOffsetX() + totalWidth + margin. restore clears them before the row strip is
        // drawn.
        canvas.save();
        drawCornerIcon(canvas);
        drawColumnHeader(canvas);
        drawRightArrow(canvas);
        canvas.restore();

        // The row strip is translated down, then the bottom arrow is moved a further totalHeight +
        // margin below it.
        canvas.save();
        drawRowSequence(canvas);
        drawBottomArrow(canvas);
        canvas.restore();
    }

    private void drawCornerIcon(Canvas canvas){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        canvas.drawCircle(circleCenter, circleCenter, circleRadius, paint);

        paint.setColor(accentColor);
        canvas.drawCircle(circleCenter, circleCenter, dotRadius, paint);
    }

    private void drawColumnHeader(Canvas canvas){
        // Shifts past the row strip and margin, so x = 0 below is the content's left edge.
        canvas.translate(getContentOffsetX(), 0);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        // The float-coordinate drawRoundRect needs API 21, so older devices stroke a path built by
        // buildRoundedPath instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(
                    halfLineWidth, halfLineWidth,
                    totalWidth - halfLineWidth, columnHeaderHeight - halfLineWidth,
                    cornerRadius, cornerRadius, paint
            );
        } else {
            buildRoundedPath(totalWidth, columnHeaderHeight);
            canvas.drawPath(path, paint);
        }

        // With no columns, only the outline is drawn.
        if (table == null || table.columns == null || table.columns.size() == 0) {
            return;
        }

        paint.setColor(sequenceTextColor);
        paint.setStyle(Paint.Style.FILL);
        List<ColumnBean> columns = table.columns;
        // The path collects every divider line so they are all stroked with one drawPath after the
        // loop.
        path.reset();
        paint.setTextSize(headerTextSize);
        // d is half the difference between the header height and getTextHeight(), and it is passed
        // as the y of each label.
        float d = (columnHeaderHeight - getTextHeight()) / 2;

        float left = 0;
        float right;
        for (int i = 0; i < columns.size(); i++) {
            ColumnBean column = columns.get(i);
            if (column == null) {
                continue;
            }

            // Each column spans from the previous right edge to its own. A null column is skipped
            // without moving left, so the next column's span covers it.
            right = column.right;

            // The fill is drawn before the label, and the saved colour is restored so the text
            // keeps sequenceTextColor.
            if (table.selectedRow == i ) {
                int paintColor = paint.getColor();
                paint.setColor(selectedColor);
                canvas.drawRect(left, 0, right, columnHeaderHeight, paint);
                paint.setColor(paintColor);
            }

            // No divider is drawn after the last column, because the outline already closes that
            // edge.
            if (i < columns.size() - 1) {
                path.moveTo(right, 0);
                path.lineTo(right, columnHeaderHeight);
            }

            canvas.drawText(
                    ColumnLabels.toColumnLabel(i),
                    (left + right) / 2,
                    d,
                    paint
            );

            left = right;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);
    }

    private void drawRightArrow(Canvas canvas){
        // Relative to the header translation, so this lands just past the header's right end plus
        // margin.
        canvas.translate(totalWidth + margin, 0);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        canvas.drawCircle(circleCenter, circleCenter, circleRadius, paint);

        //draw arrow
        paint.setColor(accentColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftArrowRect, paint);
        canvas.drawRect(rightArrowRect, paint);
    }

    private void drawBottomArrow(Canvas canvas){
        canvas.translate(0, totalHeight + margin);

        // This local shadows the field: here it is the circle's centre (half the row width), while
        // the field is still used as the radius.
        int circleRadius = rowHeaderWidth >> 1;

        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        canvas.drawCircle(circleRadius, circleRadius, TableFrameDrawer.this.circleRadius, paint);

        paint.setColor(accentColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(upArrowRect  , paint);
        canvas.drawRect(downArrowRect, paint);
    }

    private void drawRowSequence(Canvas canvas){
        // The vertical offset starts from getContentOffsetY(), which is the header height plus
        // margin.
        int y = getContentOffsetY();

        canvas.translate(0, table.titleEnabled ? y + table.visibleColumnCount : y);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(
                    halfLineWidth, halfLineWidth,
                    rowHeaderWidth - halfLineWidth, totalHeight - halfLineWidth,
                    cornerRadius, cornerRadius, paint
            );
        } else {
            buildRoundedPath(rowHeaderWidth, totalHeight);
            canvas.drawPath(path, paint);
        }

        if (table == null || table.columns == null || table.columns.size() == 0) {
            return;
        }

        paint.setColor(sequenceTextColor);
        paint.setStyle(Paint.Style.FILL);

        // Row bounds come from the first column's cells, using each cell's bottom as its row's
        // lower edge.
        List<CellBean> cells = table.columns.get(0).cellList;
        path.reset();

        // w is the strip's horizontal centre; the integer division happens before the conversion
        // to float.
        float w = rowHeaderWidth / 2;
        paint.setTextSize(cellTextSize);
        float textHeight = getTextHeight();

        float top = 0;
        float bottom;
        for (int i = 0; i < cells.size(); i++) {
            CellBean cell = cells.get(i);
            if (cell == null) {
                continue;
            }

            bottom = cell.bottom;

            if (table.selectedColumn == i) {
                int paintColor = paint.getColor();
                paint.setColor(selectedColor);
                canvas.drawRect(0, top, rowHeaderWidth, bottom, paint);
                paint.setColor(paintColor);
            }

            if (i < cells.size() - 1) {
                path.moveTo(0, bottom);
                path.lineTo(rowHeaderWidth, bottom);
            }

            canvas.drawText(
                    String.valueOf(i),
                    w,
                    (top + bottom - textHeight) / 2,
                    paint
            );

            top = bottom;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);
    }

    /**
     * when api < 21, create a rounded rectangle path starting at (0, 0)
     *
     * @param w width
     * @param h height
     */
    private void buildRoundedPath(int w, int h){
        path.reset();
        // s, half the corner radius, is the control-point offset that makes each corner a cubic
        // curve between two adjacent edges.
        float s = cornerRadius / 2;

        // Starts on the top edge just after the top-left corner and runs clockwise around the
        // rectangle.
        path.moveTo(cornerRadius, 0);
        path.lineTo(w - (cornerRadius), 0);
        path.cubicTo(w - s, 0, w, s, w, cornerRadius);

        path.lineTo(w, h - (cornerRadius));
        path.cubicTo(w, h - s, w - s, h, w - (cornerRadius), h);

        path.lineTo((cornerRadius), h);
        path.cubicTo(s, h, 0, h - s, 0, h - (cornerRadius));

        path.lineTo(0, (cornerRadius));
        path.cubicTo(0, s, s, 0, cornerRadius, 0);
    }

    private float getTextHeight(){
        return paint.getFontMetrics().bottom + paint.getFontMetrics().top;
    }

    public int getContentOffsetX(){
        // Left edge of the content: the row strip width plus margin.
        return rowHeaderWidth + margin;
    }

    public int getContentOffsetY(){
        // Top edge of the content: the header height plus margin.
        return columnHeaderHeight + margin;
    }

    public void setTable(TableBean table){
        this.table = table;
        // On a null or empty table the early return keeps totalWidth and totalHeight from the
        // previous table.
        if (this.table == null || this.table.columns == null || this.table.columns.size() == 0) {
            return;
        }

        // Width is the last column's right edge, so a last right of 600.7 gives 600. Height is the
        // bottom of the first column's last cell, which requires that cell list to be non-empty.
        totalWidth = (int) this.table.columns.get(this.table.columns.size() - 1).right;
        totalHeight = (int) this.table.columns.get(0).cellList.get(this.table.columns.get(0).cellList.size() - 1).bottom;

        // Stores this drawer's offsets and margin on the table for code that reads them there.
        this.table.selectedSequence = getContentOffsetY();
        this.table.visibleStartColumn = getContentOffsetX();
        this.table.visibleStartRow = margin;
    }

}
