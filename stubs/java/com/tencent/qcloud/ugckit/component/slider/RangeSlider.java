// Stand-in for UGCKit's RangeSlider: one range over the thumbnails with a left and a right pin,
// dragged in percent of the width. Pin 1 is the left, 2 the right.
package com.tencent.qcloud.ugckit.component.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSlider extends View {

    protected final Paint paint = new Paint();
    protected int[] pins = {0, 100};
    protected int dragging = -1;
    protected IRangeChangeListener listener;

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(6);
    }

    public void setRangeChangeListener(IRangeChangeListener listener) {
        this.listener = listener;
    }

    protected int toPercent(float x) {
        int width = Math.max(1, getWidth());
        return Math.max(0, Math.min(100, (int) (x * 100 / width)));
    }

    protected float toX(int percent) {
        return getWidth() * percent / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i + 1 < pins.length; i += 2) {
            float l = toX(pins[i]);
            float r = toX(pins[i + 1]);
            canvas.drawLine(l, 0, l, getHeight(), paint);
            canvas.drawLine(r, 0, r, getHeight(), paint);
            canvas.drawLine(l, 0, r, 0, paint);
            canvas.drawLine(l, getHeight(), r, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int percent = toPercent(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = 0;
                for (int i = 1; i < pins.length; i++) {
                    if (Math.abs(pins[i] - percent) < Math.abs(pins[dragging] - percent)) {
                        dragging = i;
                    }
                }
                if (listener != null) {
                    listener.onKeyDown(dragging + 1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    int low = dragging > 0 ? pins[dragging - 1] : 0;
                    int high = dragging + 1 < pins.length ? pins[dragging + 1] : 100;
                    pins[dragging] = Math.max(low, Math.min(high, percent));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging >= 0 && listener != null) {
                    int first = dragging / 2 * 2;
                    listener.onKeyUp(dragging + 1, pins[first], pins[first + 1]);
                }
                dragging = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
