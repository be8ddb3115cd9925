/*
 * Draws a bar with a gray border, filled from the left by colored blocks whose widths are in
 * proportion to their sizes against totalSize. Callers pass a list of BlockInfo through
 * setBlockInfos, which keeps the list and asks for a redraw; onDraw lays the blocks out one after
 * another. Widths are computed with BigDecimal division rounded to ten decimal places and then cut
 * to whole pixels.
 */
package com.welnelia.localfile.fileexplorer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welnelia.localfile.R;
import com.fenriza.commoncore.util.LogUtils;

import java.math.BigDecimal;
import java.util.List;

public class FileSizeBlockView extends View {

    private Paint blockPaint;
    private List<BlockInfo> blockInfos;

    private static final String TAG = "FileSizeBlockView";

    private long totalSize = 6442450944L;

    public FileSizeBlockView(Context context) {
        this(context, null);
    }

    public FileSizeBlockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        setWillNotDraw(false);
        blockPaint = new Paint();
        blockPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_666666));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtils.debug(TAG, "width:" + getWidth());
        LogUtils.debug(TAG, "height:" + getHeight());
        // The border thickness comes from the margin_1 dimension resource, read on each draw in
        // pixels for the current screen density.
        float stroke = this.getContext().getResources().getDimension(R.dimen.margin_1);

        //上
        canvas.drawRect(0, 0, getWidth(), stroke, blockPaint);
        // Bottom edge.
        canvas.drawRect(0, getHeight() - stroke, getWidth(), getHeight(), blockPaint);
        //右
        canvas.drawRect(getWidth() - stroke, 0, getWidth(), getHeight(), blockPaint);
        //左
        canvas.drawRect(0, 0, stroke, getHeight(), blockPaint);

        // With a null or empty list only the border is drawn.
        if (blockInfos == null || blockInfos.size() <= 0) {
            return;
        }

        int sum = 0;
        for (int index = 0; index < blockInfos.size(); index ++ ) {

            BlockInfo blockInfo = blockInfos.get(index);
            // A block whose size is a quarter of totalSize on a 400px wide view gets 0.25 × 400 =
            // 100px; the int cast drops fractions, so the blocks together can end a few pixels
            // short of the full width.
            int widthTemp = (int) (roundedDivide(blockInfo.size, totalSize, 10) * getWidth());

            int left = sum;
            int right = sum + widthTemp;
            canvas.drawRect(left, 0, right, getHeight(), blockInfo.paint);

            // Each block starts where the previous one ended, so the list order is the
            // left-to-right order.
            sum = right;

        }

    }

    public static class BlockInfo {
        public long maxSize;
        public long size;
        public Paint paint;
    }

    /**
     * The list is kept as passed in, so later changes to it show on the next redraw.
     */
    public void setBlockInfos(List<BlockInfo> list) {
        blockInfos = list;
        postInvalidate();
    }

    /**
     * 除法
     * @param v1     被除数
     * @param v2     除数
     * @param scale  四舍五入 保留几位小数
     * @return  商
     */
    public double roundedDivide(double v1, double v2, int scale){
        // Only scale is checked; a divisor of zero makes BigDecimal.divide throw an
        // ArithmeticException.
        if (scale < 0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString uses the shortest decimal form of each double, so 0.1
        // becomes exactly 0.1 and not its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale, for example roundedDivide(1, 3, 10) gives
        // 0.3333333333 and roundedDivide(2, 3, 2) gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
