/*
 * Tracks and paints the outline around the selected cell range. Each grid pass, the table drawer
 * calls reset, then passes the rectangle of every visible selected cell to expandBounds, and
 * finally calls draw. Style values come from the SelectCellBorderBean given to setBorder and are
 * converted once into pixels and colour ints. The computed bounds are also copied back into that
 * bean.
 */
package com.fenriza.ymkc.table.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fenriza.ymkc.table.bean.SelectCellBorderBean;
import com.fenriza.ymkc.table.draw2.ColorCache;
import com.fenriza.ymkc.table.draw2.DisplayUtils;
import com.fenriza.ymkc.table.editor.TableTouchHandler;

public class SelectBorderDrawer implements TableTouchHandler.ScrollInterceptor
{
    /**
     * Marks a bound as unset; expandBounds treats any negative left or top as unset.
     */
    private static final int NO_VALUE = -1;

    private Context context;

    private int left;

    private int top;

    private int right;

    private int bottom;

    private SelectCellBorderBean border;

    private int lineColor;

    private int lineWidth;

    private int outerColor;

    private int outerRadius;

    private int innerColor;

    private int innerRadius;

    public SelectBorderDrawer(Context context)
    {
        this.context = context;
    }

    /**
     * Converts the bean's dp sizes to pixels and its colour strings to ints, and writes the outer
     * radius in pixels back to the bean. Does nothing when no bean is set.
     */
    private void applyBorderStyle()
    {
        if (border == null)
        {
            return;
        }
        lineColor = ColorCache.getColor(border.lineColor);
        lineWidth = DisplayUtils.toPx(context, border.lineWidth);
        outerRadius = DisplayUtils.toPx(context, border.outerCircleRadius);
        outerColor = ColorCache.getColor(border.outerCircleColor);
        innerRadius = DisplayUtils.toPx(context, border.innerCircleRadius);
        innerColor = ColorCache.getColor(border.innerCircleColor);
        border.pxOuterCircleRadius = outerRadius;
    }

    /**
     * Left and top come from the first rectangle after reset and are not lowered later, while
     * right and bottom only grow. For example, (10,20,50,60) followed by (50,20,90,60) gives
     * 10,20,90,60. A bean must be set, since its fields are written.
     */
    public void expandBounds(int columnIndex, int rowIndex, Rect rect)
    {
        if (left < 0)
        {
            left = rect.left;
        }
        if (top < 0)
        {
            top = rect.top;
        }
        if (right < rect.right)
        {
            right = rect.right;
        }
        if (bottom < rect.bottom)
        {
            bottom = rect.bottom;
        }
        border.left = left;
        border.top = top;
        border.right = right;
        border.bottom = bottom;
    }

    /**
     * The stroked rectangle is drawn first and the inner circles last, so each handle shows the
     * inner colour over the outer ring, at the top-left and bottom-right corners only.
     */
    public void draw(Canvas canvas, Paint paint)
    {
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerColor);
        canvas.drawCircle(left, top, outerRadius, paint);
        canvas.drawCircle(right, bottom, outerRadius, paint);
        paint.setColor(innerColor);
        canvas.drawCircle(left, top, innerRadius, paint);
        canvas.drawCircle(right, bottom, innerRadius, paint);
    }

    /**
     * Must run before the first expandBounds of a pass; without the negative marks, left and top
     * would never be taken from a cell.
     */
    public void reset()
    {
        left = NO_VALUE;
        top = NO_VALUE;
        right = NO_VALUE;
        bottom = NO_VALUE;
        border.left = NO_VALUE;
        border.top = NO_VALUE;
        border.right = NO_VALUE;
        border.bottom = NO_VALUE;
    }

    public void setBorder(SelectCellBorderBean border)
    {
        this.border = border;
        applyBorderStyle();
    }

    @Override
    public boolean onScrollIntercept(MotionEvent e, float downX, float downY) {

        return false;
    }
}
