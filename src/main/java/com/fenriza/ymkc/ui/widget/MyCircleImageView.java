/*
 * Clips an ImageView's drawing to the largest circle centred in the view, with the image scaled by
 * CENTER_CROP so it fills the bounds before clipping. The circle path is rebuilt whenever the size
 * changes and applied around the normal draw in onDraw.
 */
package com.fenriza.ymkc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片：按控件内切圆裁剪显示（头像）
 */
public class MyCircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public MyCircleImageView(Context context) {
        this(context, null);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Radius is half the shorter side, so a 100×60 view gets a circle of radius 30 centred at
        // (50, 30).
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring undoes the clip so anything drawn after this view's content is not cut to the
        // circle.
        canvas.restore();
    }
}
