/*
 * Draws a filled circle the color given to setColor, sized from the view's width. Until a color is
 * set the view hides itself while drawing, so an uncolored label takes up space but shows nothing.
 */
package com.welnelia.localfile.fileexplorer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleFolderLabel extends View {

    private Paint paint;

    public CircleFolderLabel(Context context) {
        this(context, null);
    }

    public CircleFolderLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (paint != null) {
            // Centre and radius all come from the width with integer division, for example a 25px
            // wide view gives a circle at (12, 12) with radius 12.
            canvas.drawCircle(this.getWidth() / 2, this.getWidth() / 2, this.getWidth() / 2, paint);
        } else {
            // No color yet, so the view is made INVISIBLE, which keeps its space in the layout.
            this.setVisibility(INVISIBLE);
        }
    }

    public void setColor(int color) {

        // The paint is created on the first call only; later calls just change its color and ask
        // for a redraw, which postInvalidate allows from any thread.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);//使图像边缘平滑
        }
        if (paint != null) {
            paint.setColor(color);
            postInvalidate();
        }

    }

}
