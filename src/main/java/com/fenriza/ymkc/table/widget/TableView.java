/*
 * Custom View that measures and paints a table from a TableBean and turns touches into scrolling
 * and selection. init wires four collaborators around one shared Paint. A TableEditor computes
 * sizes and takes selections; a TableDrawer paints cells and supplies a selection border that can
 * intercept scrolling. A TableTouchHandler receives touches and reports scrolling back through
 * ScrollListener, and a TableFrameDrawer draws the sequence frame. setData hands the same
 * TableBean to all four.
 */
package com.fenriza.ymkc.table.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.draw.TableDrawer;
import com.fenriza.ymkc.table.draw.TableFrameDrawer;
import com.fenriza.ymkc.table.editor.TableEditor;
import com.fenriza.ymkc.table.editor.TableTouchHandler;
import com.fenriza.ymkc.table.filter.CellListener;
import com.fenriza.ymkc.table.filter.ScrollListener;

public class TableView extends View implements ScrollListener {
    private TableDrawer drawer;
    private TableFrameDrawer sequenceDrawer;
    private TableTouchHandler touchHandler;
    private TableBean data;
    private TableEditor layout;

    private OnClickListener clickListener;

    private Rect clipRect;
    private Rect tableRect;
    protected Paint paint;

    private boolean exactSize = true;
    private int measuredWidth = 300;
    private int measuredHeight = 300;

    public TableView(Context context) {
        super(context);
        init();
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clipRect = new Rect();
        tableRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        layout = new TableEditor(getContext(), this, paint, this);
        drawer = new TableDrawer(getContext(), paint);
        drawer.setSizeProvider(layout);
        touchHandler = new TableTouchHandler(getContext());
        touchHandler.setScrollListener(this);
        touchHandler.setSelectListener(layout);
        touchHandler.setScrollInterceptor(drawer.getSelectBorder());
        sequenceDrawer = new TableFrameDrawer(getContext());
    }

    private void updateSize() {
        if (data == null || layout == null) {
            return;
        }

        // Content size plus start padding. When selectionActive is on, twice the frame offsets are
        // added; for example, an x offset of 40 adds 80 to the width.
        int height = layout.getContentHeight() + getPaddingTop();
        int width = layout.getContentWidth() + getPaddingLeft();

        if(data.selectionActive){
            //显示序号时，左右、上下都要加上序号的宽高
            height += sequenceDrawer.getContentOffsetY() << 1;
            width += sequenceDrawer.getContentOffsetX() << 1;
        }

        //getContentHeight()/getContentWidth()：单元格总宽高，不超出屏幕剩余区域
        int[] location = new int[2];
        this.getLocationInWindow(location);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The space from the view's window position to the screen edge caps the size: a content
        // width of 1000 at x 100 on a 1080-pixel screen gives 980.
        int realWidth = screenWidth - location[0];
        int realHeight = screenHeight - location[1];
        // width1 holds the height bound and height1 the width bound. They land in measuredWidth
        // and measuredHeight, which measureHeight and measureWidth read respectively, so each
        // dimension keeps its own bound.
        int width1 = Math.min(height, realHeight);
        int height1 = Math.min(width, realWidth);

        if (measuredWidth != width1 || measuredHeight != height1) {
            measuredWidth = width1;
            measuredHeight = height1;
        }
    }

    public void detach() {
        layout = null;
        // After detach, onDraw and updateSize return early because layout is null.
        drawer.setSizeProvider((TableEditor)null);
    }

    public int getSequenceHeight(){
        return sequenceDrawer.getContentOffsetY();
    }

    public int getSequenceWidth(){
        return sequenceDrawer.getContentOffsetX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(data == null || layout == null || drawer == null || data.rowCount == 0 || data.columnCount == 0){
            return;
        }
        try {
            // The frame is drawn before the translate, so it stays at the origin while the table
            // is shifted past it when selectionActive is on.
            sequenceDrawer.draw(canvas);
            if(data.selectionActive){
                canvas.translate(sequenceDrawer.getContentOffsetX(), sequenceDrawer.getContentOffsetY());
            }
            setScrollY(0);
            clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()-getPaddingBottom());
            tableRect.set(0, 0, layout.getContentWidth(), layout.getContentHeight());
            drawer.draw(canvas, clipRect, paint);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateSize();
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // measuredHeight holds the width bound from updateSize. EXACTLY uses the given size,
        // AT_MOST takes the smaller value and UNSPECIFIED keeps the bound; for example, a bound of
        // 980 under AT_MOST 900 gives 900.
        int result = measuredHeight;

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            exactSize = false;

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = measuredWidth;

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            exactSize = false;

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    // 监听滑动
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if(touchHandler != null){
            // The handler's return value decides whether the event is consumed.
            return touchHandler.onInterceptTouch(e);
        }
        return super.onTouchEvent(e);
    }

    public void setCellOnClickListener(CellListener clickAction) {
        touchHandler.setFillListener(clickAction);
        layout.setListener(clickAction);
        drawer.setCellFilter(clickAction);
    }

    public void setData(TableBean dataModel)
    {
        this.data = dataModel;
        // data is stored before the components are updated, so it stays set even if one of them
        // throws; the exception is only printed.
        try{
            layout.setTableBean(dataModel);
            drawer.setTable(dataModel);
            sequenceDrawer.setTable(dataModel);
            touchHandler.setTable(dataModel);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setIsShowSequence(boolean isShow){
        if(data == null) {
            return;
        }

        if (data.selectionActive != isShow) {
            data.selectionActive = isShow;
            // Showing or hiding the frame changes the measured size, so a relayout is requested,
            // not just a redraw.
            requestLayout();
        }
    }

    public boolean isShowSequence(){
        if(data == null) {
            return false;
        }
        return data.selectionActive;
    }

    @Override
    public void onScrollChanged(boolean dark) {
        // true asks for a relayout and, while the frame is shown, calls the listener set through
        // setOnClickListener; false only redraws.
        if (dark) {
            requestLayout();
            if(clickListener != null && data != null && data.selectionActive){
                clickListener.onClick(this);
            }
        } else{
            invalidate();
        }
    }

    @Override
    public void onScrollStart() {
        if(data == null) {
            return;
        }
        // Re-sends the current table to every component before a relayout at the start of a
        // scroll.
        setData(data);
        requestLayout();
    }

    @Override
    public void onScroll(float moveDistance, float distanceToCheck) {
        if (data != null) {
            invalidate();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here instead of being passed to View.
        clickListener = l;
    }

}
