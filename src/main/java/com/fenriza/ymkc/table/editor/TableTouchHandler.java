/*
 * Turns raw touch events on a table view into scrolling, flinging, row and column resizing, and
 * cell, row, column or whole-table selection. onInterceptTouch feeds every event to a
 * GestureDispatcher whose TableGestureListener callbacks call the private helpers. onTouch
 * separately decides whether the parent view may steal the gesture. The handler keeps its own
 * scroll offsets and reports them through ScrollListener, while selection lives in the shared
 * TableBean (selectedCells, selecting, selectedRow, selectedColumn). Apart from the tap and clear
 * paths, handlers read table without a null check, so setTable must come before any touch.
 */
package com.fenriza.ymkc.table.editor;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.fenriza.ymkc.table.bean.CellBean;
import com.fenriza.ymkc.table.bean.ColumnBean;
import com.fenriza.ymkc.table.bean.SelectCellBorderBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.filter.CellListener;
import com.fenriza.ymkc.table.filter.ScrollListener;
import com.fenriza.ymkc.table.filter.TableActionListener;
import com.fenriza.ymkc.table.filter.TouchListener;

import java.util.List;

/**
 * Serves as the table's TouchListener: onInterceptTouch drives gesture recognition and onTouch
 * only manages the parent's intercept flag.
 */
public class TableTouchHandler implements TouchListener {

    /**
     * Column width or row height captured on the first move of a resize drag; 0 means not captured
     * yet, and onDownCellHit resets it to 0 for every new gesture.
     */
    private int startWidth;
    private int startHeight;
    /**
     * A fling animates from startPoint, fixed at the origin, to endPoint, the fling distance; the
     * animated point is an offset subtracted from the scroll position where the fling began.
     */
    private Point startPoint = new Point(0, 0);
    private Point endPoint = new Point();

    private Scroller scroller;
    /**
     * Set true when the top-left selection handle is hit and false when the bottom-right one is
     * hit.
     */
    private boolean dragging;
    /**
     * True while a fling animation may move the scroll; onDown clears it, which makes the running
     * animator cancel itself on its next frame.
     */
    private boolean flinging;
    /**
     * Becomes true once a move arrives after a selection handle was grabbed; onInterceptTouch
     * reads it on ACTION_UP, and only onDownSelectionStart clears it.
     */
    private boolean selectionDragged;
    /**
     * A down event inside this rectangle keeps the parent from intercepting the gesture.
     */
    private Rect visibleRect;
    private int flingStartX;
    private int flingStartY;
    private float downX;
    private float downY;
    /**
     * Whether the last down landed on a selection handle; extendSelection does nothing without it.
     */
    private boolean hasSelection;
    private ScrollInterceptor scrollInterceptor;
    int touchSlop;
    /**
     * The cell that follows the finger while a selection is dragged; it is picked from the handle
     * that was hit and replaced each time the selection grows or shrinks by a cell.
     */
    private CellBean anchorCell;

    /**
     * Content scroll offsets in pixels, changed by drags, flings and reset; nothing here clamps
     * them, so they can go below 0.
     */
    private int scrollX;
    private int scrollY;

    private Context context;
    private TableBean table;

    /**
     * Multiplies the fling distance used for the animation end point and its duration; no member
     * here changes it from 1.0.
     */
    private float scale = 1.0f;
    private int minFlingVelocity;
    private TimeInterpolator interpolator = new DecelerateInterpolator();
    private PointEvaluator pointEvaluator = new PointEvaluator();
    /**
     * Row or column index being resized, -1 when none; these are separate from table.selectedRow
     * and table.selectedColumn, which describe the selection.
     */
    private int selectedRow;
    private int selectedColumn;
    private RectF handleRect;
    private GestureDispatcher gestureDispatcher;
    /**
     * Number of fingers down, tracked in onTouch so that a multi-finger move always keeps the
     * parent from intercepting.
     */
    private int pointerCount;
    private ScrollListener scrollListener;
    private TableActionListener selectListener;
    private CellListener fillListener;

    public TableTouchHandler(Context context) {
        this.context = context;
        gestureDispatcher = new GestureDispatcher(context, new TableGestureListener());
        // Long press is turned off, so onLongPress is not expected to fire.
        gestureDispatcher.setLongPressEnabled(false);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
        visibleRect = new Rect();
        handleRect = new RectF();
    }

    public void setTable(TableBean table) {
        this.table = table;
    }

    public void setFillListener(CellListener fillListener) {
        this.fillListener = fillListener;
    }

    /**
     * Lets a caller claim a drag; when onScrollIntercept returns true, the scroll distances are
     * not added to scrollX and scrollY.
     */
    public interface ScrollInterceptor {
        boolean onScrollIntercept(MotionEvent e1, float distanceX, float distanceY);
    }

    private void notifyScrollChanged() {
        if (scrollListener != null) {
            scrollListener.onScroll(scrollX, scrollY);
        }
    }

    private boolean isAtLeftEdge() {
        return scrollX <= 0;
    }

    private boolean isAtTopEdge(){
        return scrollY <=0;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public float getScale() {
        return scale;
    }

    public void setScrollInterceptor(ScrollInterceptor delegate) {
        scrollInterceptor = delegate;
    }

    public void setSelectListener(TableActionListener selectFilter) {
        this.selectListener = selectFilter;
    }

    class TableGestureListener extends GestureDispatcher.GestureListener {

        /**
         * Clears any earlier resize target and starting size, then reports whether the down landed
         * on a row or column resize zone.
         */
        @Override
        public boolean onDownCellHit(MotionEvent e) {
            selectedColumn = -1;
            selectedRow = -1;
            startWidth = 0;
            startHeight = 0;
            return hitTestResizeHandle(e.getX(), e.getY());
        }

        @Override
        public boolean onDownSelectionStart(MotionEvent e) {
            // 手指按下区域命中选择区域的时候设置true
            anchorCell = null;
            // A new press starts a new drag, so the flag from the previous gesture is cleared
            // before the handle hit test.
            selectionDragged = false;
            hasSelection = hitTestSelectionBorder(e.getX(), e.getY(), false);
            if (hasSelection) {
                // Grabbing a handle dismisses the fill listener's UI.
                notifyFillListener();
            }
            return hasSelection;
        }

        /**
         * 一般onDown都为true, 否则后续一系列事件都不会传递过来
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true keeps the later events of the gesture coming; clearing flinging stops
            // a fling already running.
            flinging = false;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings below the platform minimum velocity on both axes are ignored. Scroller.fling
            // starts at 0,0, so its final X and Y are the fling distances, bounded to plus or
            // minus 50000. For example, a final of (-1200, 200) gives endPoint (-1200, 0) because
            // X dominates; scrollX then rises by 1200 over min(1200/2, 300) = 300 ms.
            if (Math.abs(velocityX) > minFlingVelocity || Math.abs(velocityY) > minFlingVelocity) {
                scroller.setFinalX(0);
                scroller.setFinalY(0);
                flingStartX = scrollX;
                flingStartY = scrollY;
                scroller.fling(0, 0, (int) velocityX, (int) velocityY,
                        -50000, 50000, -50000, 50000);
                flinging = true;
                // false animates only the dominant axis.
                animateScroll(false);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        /**
         * e1 down事件
         * e2 move事件
         * distanceX，distanceY 是多次move事件x,y相距上一次move事件x,y的距离
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 延长选择框
            extendSelection(e1, e2, distanceX, distanceY);

            // 调整列宽或行高
            resizeRowOrColumn(e1, e2);

            // 调整滚动
            if (!(scrollInterceptor != null
                    && (scrollInterceptor.onScrollIntercept(e1, distanceX, distanceY)))) {
                // The compound assignment narrows back to int, so fractions are dropped on each
                // move: 10 + 2.7 gives 12.
                scrollX += distanceX;
                scrollY += distanceY;
                notifyScrollChanged();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (table == null) {
                return true;
            }
            float x = e.getX();
            float y = e.getY();
            if (!table.selectionActive) {
                table.selectionActive = true;
                notifySelectionChanged(true);
                return true;
            }
            boolean handled = handleTap(x, y);
            if (handled) {
                notifyFillListener();
                return handled;
            }
            // A tap on a handle also re-anchors the selection and sets table.selecting, as a press
            // on a handle does.
            handled = hitTestSelectionBorder(x, y, true);
            if (handled) {
                // 选择了选择区域上面的点击事件
                if (selectListener != null) {
                    selectListener.onFling(x,y);
                }
                notifyFillListener();
                return handled;
            } else {
                // Reached only for body taps that miss both handles; selectCellAt replaces the
                // current selection.
                selectCellAt(x, y);
                return true;
            }

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * 取消选择
     */
    private void clearSelection() {
        // Clears the shared selection; -1 in table.selectedRow and table.selectedColumn means no
        // whole row or column is selected, which also disables the resize hit test.
        if (table == null) {
            return;
        }
        table.selectedCells.clear();
        table.selectedColumn = -1;
        table.selectedRow = -1;
    }

    /**
     * synch true animates to both final coordinates; false keeps only the axis with the larger
     * distance and zeroes the other. On a tie, Y is kept.
     */
    private void animateScroll(boolean synch) {
        int l = Math.abs(scroller.getFinalX());
        int rotY = Math.abs(scroller.getFinalY());
        if (synch) {
            endPoint.set((int) (scroller.getFinalX() * scale), (int) (scroller.getFinalY() * scale));
        } else {
            if (l > rotY) {
                endPoint.set((int) (scroller.getFinalX() * scale), 0);
            } else {
                endPoint.set(0, (int) (scroller.getFinalY() * scale));
            }
        }

        ValueAnimator valueAnimator = ValueAnimator
                .ofObject(pointEvaluator, startPoint, endPoint);
        valueAnimator.setInterpolator(interpolator);
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDown clears flinging, so a new touch cancels this animator instead of letting
                // it keep moving the content.
                if (flinging) {
                    Point p = (Point) animation.getAnimatedValue();
                    scrollX = flingStartX - p.x;
                    scrollY = flingStartY - p.y;
                        notifyScrollChanged();
                } else {
                    animation.cancel();
                }
            }
        };

        valueAnimator.addUpdateListener(updateListener);
        // Duration in milliseconds is half the larger scaled distance, capped at 300 ms; a 400 px
        // fling lasts 200 ms.
        int distance = (int) (Math.max(l, rotY) * scale) / 2;
        distance = distance > 300 ? 300 : distance;
        valueAnimator.setDuration(distance);
        valueAnimator.start();
    }

    private boolean hitTestResizeHandle(float x, float y) {
        // Resize zones only respond while a whole row or column is selected.
        if (this.table.selectedColumn < 0 && this.table.selectedRow < 0){
            return false;
        }

        List<ColumnBean> columns = this.table.columns;
        // visibleStartColumn is the x where columns begin and selectedSequence the y where the
        // column header ends; taps left of the columns are tested against row boundaries, others
        // against column boundaries.
        float xStart = this.table.visibleStartColumn;
        if (x < xStart) {
            // The strip of width visibleStartRow just left of the columns and the corner above the
            // rows never start a resize.
            xStart -= this.table.visibleStartRow;
            if (x > xStart){
                return false;
            }

            float yEnd = this.table.selectedSequence;
            if (y <= yEnd - this.table.visibleStartRow){
                return false;
            }
            yEnd += this.table.visibleColumnCount;
            if (y < yEnd){
                return false;
            }
            ColumnBean column0 = columns.get(0);
            List<CellBean> cells = column0.cellList;
            // Row bottoms are cumulative offsets from yOffset. With yOffset 100 and a first row
            // bottom of 40, the row spans 100 to 140; y 130 picks row 0 and y 110 is rejected as
            // the upper half.
            float yOffset = this.table.selectedSequence + this.table.visibleColumnCount;
            float y0 = yOffset;
            for (int i = 0, n = cells.size(); i < n; i++) {
                CellBean cell = cells.get(i);
                float y1 = yOffset + cell.bottom;
                if (y >= y0 && y <= y1) {
                    // 只有命中行的下半部分才可调整行高
                    if (y < ((y1 + y0) / 2)) {
                        return false;
                    }
                    this.selectedRow = i;
                    if (this.table.selectedCells.size() > 0) {
                        // With cells selected, the table is marked as selecting during the resize.
                        this.table.selecting = true;
                    }
                    return true;
                }
                y0 = y1;
            }
        } else {
            // 点击区域在列标题区域更新是否可拖动列标题
            float yEnd = this.table.selectedSequence;
            // Only the column header band, above selectedSequence and outside its last
            // visibleStartRow pixels, can start a column resize; taps at or below selectedSequence
            // fall through to false.
            if (y < yEnd) {
                if (y > yEnd - this.table.visibleStartRow){
                    return false;
                }
                float x0 = xStart;
                for (int i = 0, n = columns.size(); i < n; i++) {
                    ColumnBean column = columns.get(i);
                    // Column rights are cumulative offsets from visibleStartColumn, checked like
                    // the row bottoms, with the right half of the hit column required.
                    float x1 = this.table.visibleStartColumn + column.right;
                    if (x >= x0 && x <= x1) {
                        // 只有命中列的右半部分才可调整列宽
                        if (x < ((x1 + x0) / 2)) {
                            return false;
                        }
                        this.selectedColumn = i;
                        if (this.table.selectedCells.size() > 0){
                            this.table.selecting = true;
                        }
                        return true;
                    }
                    x0 = x1;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        // Every event goes to the gesture dispatcher, and the method always returns true.
        gestureDispatcher.onTouchEvent(ev);
        // 拖动选择区域后抬起时通知
        if (ev.getAction() == MotionEvent.ACTION_UP && selectionDragged) {
            if (selectListener != null) {
                selectListener.onFling(ev.getX(), ev.getY());
            }
        }
        return true;
    }

    /**
     * 根据触摸位置和滑动方向决定父控件是否可以拦截触摸事件
     * @param v 表格本身
     * @param event 触摸事件
     */
    @Override
    public void onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        Rect visibleRect = this.visibleRect;
        // Without a rectangle to test, the parent is always allowed to intercept.
        if (visibleRect == null){
            parent.requestDisallowInterceptTouchEvent(false);

            return;
        }

        // Masking the action lets the secondary-pointer actions be told apart from a plain down or
        // up.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                downX = event.getX();
                downY = event.getY();
                if (visibleRect.contains((int) downX, (int) downY)){
                    // A parameter of true blocks the parent; false lets it intercept.
                    parent.requestDisallowInterceptTouchEvent(true);//拦截
                }else {
                    parent.requestDisallowInterceptTouchEvent(false);//允许
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                parent.requestDisallowInterceptTouchEvent(true);//拦截
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_MOVE:// 决定可不可以横向或纵向滚动引入滚动条的表格
                if (pointerCount > 1){
                    parent.requestDisallowInterceptTouchEvent(true);//拦截
                } else {
                    // Direction comes from the total movement since the down, not from the last
                    // step. A rightward drag blocks the parent unless scrollX is at or below 0. A
                    // leftward drag always lets the parent intercept. The same rules apply
                    // vertically with downward and upward. For a down at (100,100) and a move to
                    // (60,110), w = -40 wins over h = 10, so the parent may intercept.
                    float w = event.getX() - downX;
                    float h = event.getY() - downY;
                    boolean horizontalScroll = Math.abs(w) > Math.abs(h);
                    boolean intercept = false;
                    if (horizontalScroll){
                        if (w > 0 && isAtLeftEdge()) {
                            intercept = false;
                        } else if (w < 0) {
                            intercept = false;
                        } else {
                            intercept = true;
                        }
                    } else {// 纵向
                        // When the finger has not moved at all, h is 0 and the else branch blocks
                        // the parent.
                        if (h > 0 && isAtTopEdge()) {
                            intercept = false;
                        } else if (h < 0) {
                            intercept = false;
                        } else {
                            intercept = true;
                        }
                    }
                    parent.requestDisallowInterceptTouchEvent(intercept);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture is over, so the pointer count restarts and the parent may intercept
                // again.
                pointerCount = 0;
                parent.requestDisallowInterceptTouchEvent(false);//允许
                break;
        }
    }

    public void reset() {
        // Returns the content to the origin and tells the scroll listener.
        scrollX = 0;
        scrollY = 0;
        notifyScrollChanged();
    }

    /**
     * 处理行标题、列标题和左上角区域的点击
     * @return 是否已处理
     */
    private boolean handleTap(float x, float y) {
        // Returns true for every header, corner or margin tap, even when nothing changes. It
        // returns false only when x is at or right of visibleStartColumn and y is at or below
        // selectedSequence, which is the body.
        List<ColumnBean> columns = this.table.columns;

        float xStart = this.table.visibleStartColumn;
        if (x < xStart) {
            xStart -= this.table.visibleStartRow;
            if (x > xStart){
                return true;
            }

            // 点击左上角全选
            float yEnd = this.table.selectedSequence;
            // The top-left corner selects every cell, one column after another, and reports
            // onCancel to the listener.
            if (y <= yEnd - this.table.visibleStartRow){
                clearSelection();
                for (int i = 0, n = columns.size(); i < n; i++) {
                    ColumnBean column = columns.get(i);
                    table.selectedCells.addAll(column.cellList);
                }
                table.selecting = true;
                notifySelectionChanged(false);
                if (selectListener != null) {
                    selectListener.onCancel();
                }
                return true;
            }
            yEnd += this.table.visibleColumnCount;
            if (y < yEnd){
                return true;
            }

            ColumnBean column0 = columns.get(0);
            List<CellBean> cells = column0.cellList;
            // Rows are located the same way as in hitTestResizeHandle; x0 and x1 hold y boundaries
            // here.
            float yOffset = this.table.visibleColumnCount + this.table.selectedSequence;
            float x0 = yOffset;
            int index = -1;
            for (int i = 0, n = cells.size(); i < n; i++) {
                CellBean cell = cells.get(i);
                float x1 = yOffset + cell.bottom;
                if (y >= x0 && y <= x1) {
                    index = i;
                    break;
                }
                x0 = x1;
            }
            if (index >= 0){
                clearSelection();
                // 行选择
                table.selectedColumn = index;
                table.selecting = true;

                for (int i = 0, n = columns.size(); i < n; i++) {
                    ColumnBean column = columns.get(i);
                    // One cell per column at the chosen index makes up the row.
                    table.selectedCells.add(column.cellList.get(index));// 列的第几个元素加入到选择
                }
                notifySelectionChanged(false);
                if (selectListener != null) {
                    selectListener.onRowSelected(index);
                }
                return true;
            }else {
                // After the loop, x0 is the bottom of the last row, so this range sits just under
                // the table in the row header.
                if (y >= x0+this.table.visibleStartRow && y <= x0+this.table.selectedSequence) {
                    if (selectListener != null) {
                        selectListener.onDown();
                    }
                }
                return true;
            }

        } else {
            // 点击列标题区域
            float yEnd = this.table.selectedSequence;
            if (y < yEnd) {
                if (y > yEnd - this.table.visibleStartRow){
                    return true;
                }

                ColumnBean column = null;
                float x0 = xStart;
                int index = -1;
                for (int i = 0, n = columns.size(); i < n; i++) {
                    ColumnBean current = columns.get(i);
                    float x1 = this.table.visibleStartColumn + current.right;
                    if (x >= x0 && x <= x1) {
                        column = current;
                        index = i;
                        break;
                    }
                    x0 = x1;
                }
                if (column == null) {
                    // After the loop, x0 is the right of the last column, so this range sits just
                    // past the table in the column header.
                    if (x >= x0+this.table.visibleStartRow && x <= x0 + this.table.visibleStartColumn) {
                        if (selectListener != null) {
                            selectListener.onUp();
                        }
                    }
                    return true;
                } else {
                    clearSelection();
                    table.selecting = true;
                    // 列选择
                    table.selectedRow = index;
                    table.selectedCells.addAll(column.cellList);
                    notifySelectionChanged(false);
                    if (selectListener != null) {
                        selectListener.onColumnSelected(index);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 选中点击位置的单元格，合并单元格时选中整个合并区域
     *
     * @param x
     * @param y
     * @return 是否已处理
     */
    private boolean selectCellAt(float x, float y) {

        CellBean result = null;
        // The title height is removed first. The header offsets are removed when selection is
        // active, which is always the case when called from onSingleTapUp, since that caller
        // returns earlier otherwise.
        y = y - this.table.visibleColumnCount;
        if (this.table.selectionActive) {
            x = x - this.table.visibleStartColumn;
            y = y - this.table.selectedSequence;
        }
        // Taps above the first row are consumed without changing the selection.
        if (y < 0) {
            return true;
        }
        List<ColumnBean> columns = this.table.columns;
        float x0 = 0;
        float y0 = 0;

        for (int i = 0, n = columns.size(); i < n; i++) {
            ColumnBean column = columns.get(i);
            float x1 = column.right;
            // Intervals are half-open, [left, right) and [top, bottom), so a point on a shared
            // edge belongs to the later cell; x below 0 matches no column.
            if (x >= x0 && x < x1) {
                for (int j = 0, m = column.cellList.size(); j < m; j++) {
                    CellBean cell = column.cellList.get(j);
                    float y1 = cell.bottom;
                    if (y >= y0 && y < y1) {
                        result = cell;
                        break;
                    }
                    y0 = y1;
                }
            }

            if (result != null) {
                break;
            }
            x0 = x1;
        }

        if (result != null) {
            clearSelection();
            this.table.selecting = false;
            // The swapped naming continues: the cell's row goes into selectedColumn and its column
            // into selectedRow.
            table.selectedColumn = result.startRow;
            table.selectedRow = result.startColumn;

            // For a merged origin, row and column are the spans in rows and columns. For example,
            // startColumn 2, startRow 3, column 2 and row 1 select the cells at columns 2 and 3 of
            // row 3.
            CellBean mergedCell = resolveMergedCell(result, table.selectedColumn, table.selectedRow);
            if (mergedCell != null) {
                // 加入选择列表
                result = mergedCell;
                int startColumn = result.startColumn;
                int endColumn = startColumn + result.column;
                int startRow = result.startRow;
                int endRow = startRow + result.row;
                CellBean lastCell = result;
                for (int i = startColumn; i < endColumn; i++) {
                    ColumnBean column = table.columns.get(i);
                    for (int j = result.startRow; j < endRow; j++) {
                        lastCell = column.cellList.get(j);
                        if (lastCell != null && !table.selectedCells.contains(lastCell)) {
                            table.selectedCells.add(lastCell);
                        }
                    }
                }
                if (fillListener != null) {
                    // The selection frame size runs from the origin's left and top to the right
                    // and bottom of the last cell visited.
                    fillListener.onCellSelected(result,
                            (int) (lastCell.right - result.left),
                            (int) (lastCell.bottom - result.top));//设置选择框
                }
            }
            // If no merge origin is found, the selection stays empty but the change is still
            // reported.
            notifySelectionChanged(false);
            return true;
        }
        return false;
    }

    /**
     * 查找单元格所属合并区域的起始单元格，cell为null时按行列位置取出
     * @param cell
     * @param selectedColumn 行索引
     * @param selectedRow 列索引
     * @return
     */
    public CellBean resolveMergedCell(CellBean cell, int selectedColumn, int selectedRow) {
        // A cell whose row and column are both not -1 counts as its own origin; a covered cell has
        // one of them at -1 and needs a search.
        if (table == null || selectedColumn < 0 || selectedRow < 0) return null;
        try {
            List<ColumnBean> columns = table.columns;
            if (cell == null) {
                cell = columns.get(selectedRow).cellList.get(selectedColumn);// column和row反着命名了
            }
            if (cell.row != -1 && cell.column != -1) {
                return cell;
            }
            // 被合并的单元格向前查找合并区域的起始单元格
            int j = 0;
            // The search walks left from column selectedRow and up from row selectedColumn. In the
            // starting column, a cell with row > 1 is the origin. A cell with row == 1 stops the
            // walk and sets j, so earlier columns only check rows selectedColumn down to j,
            // looking for column > 1. Example: a covered cell at column 3, row 5, above a row-1
            // cell at row 4, gives j = 4; column 2 is then checked at rows 5 and 4.
            for (int i = selectedRow; i >= 0; i--) {
                ColumnBean column = columns.get(i);
                List<CellBean> cellList = column.cellList;
                for (int k = selectedColumn; k >= j; k--) {
                    CellBean cellBean = cellList.get(k);
                    if (i == selectedRow) {
                        if (cellBean.row == 1) {
                            j = k;// 之前的列只查找到这一行
                            break;
                        }

                        if (cellBean.row > 1) {
                            cell = cellBean;
                            return cell;
                        }
                    } else {
                        if (cellBean.column > 1) {
                            cell = cellBean;
                            return cell;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通知填充监听器关闭
     */
    private void notifyFillListener() {
        if (fillListener != null) {
            fillListener.onDismiss();
        }
    }

    /**
     * 命中选择框左上角或右下角的拖动点时记录锚点单元格
     */
    private boolean hitTestSelectionBorder(float x, float y, boolean notify) {
        // Handles only exist when something is selected and a border has been laid out.
        if (table.selectedCells.size() > 0
                && table.selectBorder != null) {  //单元格区域高亮框
            SelectCellBorderBean sbb = table.selectBorder;

                // The touch is moved into content coordinates to match the border's left, top,
                // right and bottom.
                x = x - table.visibleStartColumn;
                y = y - table.selectedSequence - table.visibleColumnCount;
            table.selecting = false;
            // Each handle is a square of side twice the outer circle radius around a corner: left
            // 200, top 100 and radius 20 give 180..220 by 80..120. The top-left handle is tested
            // first, so it wins where both overlap.
            handleRect.left = sbb.left - sbb.pxOuterCircleRadius;
            handleRect.right = sbb.left + sbb.pxOuterCircleRadius;
            handleRect.top = sbb.top - sbb.pxOuterCircleRadius;
            handleRect.bottom = sbb.top + sbb.pxOuterCircleRadius;
            if (handleRect.contains(x, y)) {
                dragging = true;
                table.selecting = true;

                List<CellBean> selectedCells = table.selectedCells;
                // 找到anchorCell
                CellBean cell = selectedCells.get(0);
                // Column-major ordering keeps the first selected cell at the top-left and the last
                // at the bottom-right, so each handle anchors at its own corner cell.
                anchorCell = cell;
                notifySelectionChanged(false);
                return true;
            }

            handleRect.left = sbb.right - sbb.pxOuterCircleRadius;
            handleRect.right = sbb.right + sbb.pxOuterCircleRadius;
            handleRect.top = sbb.bottom - sbb.pxOuterCircleRadius;
            handleRect.bottom = sbb.bottom + sbb.pxOuterCircleRadius;
            if (handleRect.contains(x, y)) {
                dragging = false;
                table.selecting = true;

                List<CellBean> selectedCells = table.selectedCells;
                // 找到anchorCell
                CellBean cell = selectedCells.get(selectedCells.size() - 1);
                anchorCell = cell;
                notifySelectionChanged(false);
                return true;
            }
        }
        return false;
    }

    private void extendSelection(MotionEvent e1, MotionEvent e2,
                                 float distanceX, float distanceY) {
        if (!hasSelection || table.selectedCells.size() == 0) {
            return;
        }

        if (anchorCell == null) {
            return;
        }
        // x，y在sheet里也减去了sequence的尺寸
        int yOffset = table.titleEnabled ? table.visibleColumnCount : 0;
        int xOffset = 0;
        if (table.selectionActive) {
            xOffset = table.visibleStartColumn;
            yOffset += table.selectedSequence;
        }

        float x = e2.getX() - xOffset;
        float y = e2.getY() - yOffset;

        boolean xInChild = x >= anchorCell.left && x <= anchorCell.right;
        boolean yInChild = y >= anchorCell.top && y <= anchorCell.bottom;
        // Set before the inside-anchor check, so any move after grabbing a handle is reported on
        // release.
        selectionDragged = true;
        if (xInChild && yInChild) {
            return;
        }

        int startRow = anchorCell.startRow;
        int startColumn = anchorCell.startColumn;

        // 向右或向左移动
        if (distanceX > 0) {
            if (!xInChild && x < anchorCell.left) {
                startColumn = startColumn - 1;
            }
        } else if (distanceX < 0) {
            if (!xInChild && x > anchorCell.right) {
                startColumn = startColumn + 1;
            }
        }

        // 向下或向上移动
        if (distanceY > 0) {
            if (!yInChild && y < anchorCell.top) {
                startRow = startRow - 1;
            }
        } else if (distanceY < 0) {
            if (!yInChild && y > anchorCell.bottom) {
                startRow = startRow + 1;
            }
        }

        // Steps past the table's edges are dropped, leaving the selection unchanged.
        if (startColumn < 0 || startColumn >= table.columnCount) {
            return;
        }

        if (startRow < 0 || startRow >= table.rowCount) {
            return;
        }

        if (startRow != anchorCell.startRow
                || startColumn != anchorCell.startColumn) {
            List<CellBean> selectedCells = table.selectedCells;
            CellBean cell = selectedCells.get(0);
            CellBean endCell = selectedCells.get(selectedCells.size() - 1);
            int i0 = cell.startRow;
            int j0 = cell.startColumn;
            int i1 = endCell.startRow;
            int j1 = endCell.startColumn;
            // With one cell, the rectangle grows toward the new position: from row 2, column 3, a
            // step to row 3 gives rows 2 to 3 in column 3.
            if (selectedCells.size() == 1) {
                if (startRow > i0) {
                    i1 = startRow;
                } else {
                    i0 = startRow;
                }

                if (startColumn > j0) {
                    j1 = startColumn;
                } else {
                    j0 = startColumn;
                }
            } else {
                // With a range, a position outside it extends the nearer edge. A position inside
                // it moves whichever edge the anchor sits on: with rows 2 to 5 and the anchor on
                // row 5, a step to row 4 shrinks the range to rows 2 to 4.
                if (startRow < i0) {
                    i0 = startRow;
                } else if (startRow >= i0 && startRow <= i1) {
                    if (anchorCell.startRow == i0) {
                        i0 = startRow;
                    } else if (anchorCell.startRow == i1) {
                        i1 = startRow;
                    }
                } else {
                    i1 = startRow;
                }

                if (startColumn < j0) {
                    j0 = startColumn;
                } else if (startColumn >= j0 && startColumn <= j1) {
                    if (anchorCell.startColumn == j0) {
                        j0 = startColumn;
                    } else if (anchorCell.startColumn == j1) {
                        j1 = startColumn;
                    }
                } else {
                    j1 = startColumn;
                }
            }

            selectedCells.clear();
            // Rebuilt column by column so the first and last entries stay the corner cells; the
            // anchor becomes the cell at the new position.
            for (int i = j0; i <= j1; i++) {
                ColumnBean column = table.columns.get(i);
                for (int j = i0; j <= i1; j++) {
                    cell = column.cellList.get(j);
                    selectedCells.add(cell);
                    if (i == startColumn && j == startRow) {
                        anchorCell = cell;
                    }
                }
            }
            // The result is a free rectangle, so no whole row or column is marked.
            table.selectedColumn = -1;
            table.selectedRow = -1;
            notifySelectionChanged(false);
        }
    }
    //列宽改变、行高改变
    private void resizeRowOrColumn(MotionEvent e1, MotionEvent e2) {
        // Only runs when onDownCellHit found a resize target.
        if (selectedRow < 0 && selectedColumn < 0){
            return;
        }

        List<ColumnBean> columns = this.table.columns;

        if (this.selectedRow >= 0){//改变高度
            // The delta is measured from the down event, not the previous move, so it is added to
            // the size captured at the first move instead of accumulating.
            float yDiff = e2.getY() - e1.getY();

            List<CellBean> leftColumnCellList = columns
                    .get(0).cellList;

            if (startHeight <= 0){
                // The starting height comes from column 0, and the new height is written to that
                // row's cell in every column; sizes never drop below 1 (start 30 and delta -50
                // give 1).
                startHeight = leftColumnCellList.get(selectedRow).height;//原始高度取第一列的单元格
            }
            int height = startHeight + (int) yDiff;
            height = height <= 0 ? 1 : height;
            for (int i = 0, n = columns.size(); i < n; i++){
                ColumnBean column = columns.get(i);
                List<CellBean> cells = column.cellList;
                cells.get(selectedRow).height = height;
            }
        }else if(selectedColumn >= 0){//改变宽度
            float xDiff = e2.getX() - e1.getX();
            ColumnBean column = columns.get(selectedColumn);
            if (startWidth <= 0) {
                startWidth = column.width;
            }
            int width = startWidth + (int) xDiff;
            width = width <= 0 ? 1 : width;
            column.width = width;
            List<CellBean> cells = column.cellList;
            for (int i = 0, n = cells.size(); i < n; i++){
                CellBean cell = cells.get(i);
                // The column and each of its cells get the same width, so they stay consistent.
                cell.width = width;
            }
        }

        if(scrollListener != null){
            // Reported on every move of a resize.
            scrollListener.onScrollStart();
        }
    }

    private void notifySelectionChanged(boolean action) {
        if (scrollListener != null) {
            // Selection changes go out through the scroll listener; true is passed only when the
            // first tap switches selection on.
            scrollListener.onScrollChanged(action);
        }
    }
}
