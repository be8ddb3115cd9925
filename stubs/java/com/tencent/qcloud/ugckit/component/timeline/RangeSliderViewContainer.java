// Stand-in for UGCKit's RangeSliderViewContainer: one effect's time range drawn as a bar on the
// timeline. A tap reselects it (onAgainSelect); a drag moves the range and reports the new range
// (onDurationChange).
package com.tencent.qcloud.ugckit.component.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class RangeSliderViewContainer extends View {

    public interface OnDurationChangeListener {
        void onAgainSelect(RangeSliderViewContainer container);

        void onDurationChange(RangeSliderViewContainer container, long startTimeMs, long endTimeMs);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDurationChangeListener listener;
    private int effectType;
    private long timestamp;
    private String label;
    private long startTimeMs;
    private long endTimeMs;
    private long totalMs;
    private boolean editing = true;
    private float downX;
    private long downStart;
    private boolean moved;

    public RangeSliderViewContainer(Context context) {
        super(context);
        paint.setTextSize(28);
    }

    public void init(VideoProgressController controller, long startTimeMs, long durationMs, long totalMs) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = startTimeMs + durationMs;
        this.totalMs = totalMs;
        invalidate();
    }

    public void setDurationChangeListener(OnDurationChangeListener listener) {
        this.listener = listener;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabelText(String label) {
        this.label = label;
        invalidate();
    }

    public void showEdit() {
        editing = true;
        invalidate();
    }

    public void setEditComplete() {
        editing = false;
        invalidate();
    }

    /**
     * Sets the range and the total it is drawn against.
     */
    public void setWdith(long startTimeMs, long endTimeMs, long totalMs) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.totalMs = totalMs;
        invalidate();
    }

    /**
     * The range start in microseconds.
     */
    public long getStartTimeUs() {
        return startTimeMs * 1000;
    }

    public long getEndTimeMs() {
        return endTimeMs;
    }

    private float toX(long ms) {
        return totalMs <= 0 ? 0 : getWidth() * (float) ms / totalMs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(editing ? Color.rgb(16, 130, 255) : Color.rgb(90, 96, 106));
        canvas.drawRect(toX(startTimeMs), 4, toX(endTimeMs), getHeight() - 4, paint);
        if (label != null) {
            paint.setColor(Color.WHITE);
            canvas.drawText(label, toX(startTimeMs) + 8, getHeight() / 2f + 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downStart = startTimeMs;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (editing && getWidth() > 0 && Math.abs(event.getX() - downX) > 10) {
                    moved = true;
                    long length = endTimeMs - startTimeMs;
                    long start = downStart + (long) ((event.getX() - downX) * totalMs / getWidth());
                    start = Math.max(0, Math.min(totalMs - length, start));
                    setWdith(start, start + length, totalMs);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (moved) {
                        listener.onDurationChange(this, startTimeMs, endTimeMs);
                    } else {
                        listener.onAgainSelect(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
