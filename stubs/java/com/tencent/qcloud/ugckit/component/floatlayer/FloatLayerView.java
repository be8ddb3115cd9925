// Stand-in for UGCKit's FloatLayerView: a picture laid over the video at a centre point, with a
// rotation, a scale and a time span. Dragging moves it; the end of a drag is reported as
// onRotateClick (the layer's transform changed). It draws no delete or edit buttons.
package com.tencent.qcloud.ugckit.component.floatlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qcloud.ugckit.module.effect.IFloatLayerView;

public class FloatLayerView extends View {

    private Bitmap bitmap;
    private float centerX;
    private float centerY;
    private float imageRotate;
    private float imageScale = 1f;
    private long startTime;
    private long endTime;
    private long timestamp;
    private boolean editable;
    private float lastX;
    private float lastY;
    private IFloatLayerView.IOperationViewClickListener listener;

    public FloatLayerView(Context context) {
        super(context);
    }

    public void setImageBitamp(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
        invalidate();
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
        invalidate();
    }

    public void setCenterPoint(PointF point) {
        centerX = point.x;
        centerY = point.y;
        invalidate();
    }

    public float getImageRotate() {
        return imageRotate;
    }

    public void setImageRotate(float rotate) {
        imageRotate = rotate;
        invalidate();
    }

    public float getImageScale() {
        return imageScale;
    }

    public void setImageScale(float scale) {
        imageScale = scale;
        invalidate();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartToEndTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public void showDelete(boolean show) {
    }

    public void showEdit(boolean show) {
    }

    public void setIOperationViewClickListener(IFloatLayerView.IOperationViewClickListener listener) {
        this.listener = listener;
    }

    private float scaledWidth() {
        return bitmap == null ? 0 : bitmap.getWidth() * imageScale;
    }

    private float scaledHeight() {
        return bitmap == null ? 0 : bitmap.getHeight() * imageScale;
    }

    public float getImageX() {
        return centerX - scaledWidth() / 2;
    }

    public float getImageY() {
        return centerY - scaledHeight() / 2;
    }

    public float getImageWidth() {
        return scaledWidth();
    }

    /**
     * The picture scaled and turned as shown; null without a picture.
     */
    public Bitmap getRotateBitmap() {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(imageScale, imageScale);
        matrix.postRotate(imageRotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    boolean contains(float x, float y) {
        return bitmap != null && x >= getImageX() && x <= getImageX() + scaledWidth()
                && y >= getImageY() && y <= getImageY() + scaledHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.rotate(imageRotate, centerX, centerY);
        canvas.translate(getImageX(), getImageY());
        canvas.scale(imageScale, imageScale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return editable && contains(lastX, lastY);
            case MotionEvent.ACTION_MOVE:
                setCenterPoint(new PointF(centerX + event.getX() - lastX, centerY + event.getY() - lastY));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onRotateClick(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
