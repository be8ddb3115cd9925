/*
 * Extends OperationHistory with the state of a floating layer view: the view object itself plus
 * its image position and width, padding, rotation, scale and centre point. Each value is stored
 * exactly as its setter receives it, with no checks or conversions.
 */
package com.tencent.qcloud.ugckit.module.history.bean;

import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerView;

public class FloatViewHistory extends OperationHistory {
    /**
     * The setter stores the caller's view reference itself, so the record shares that object and
     * keeps it reachable for as long as the record lives.
     */
    private FloatLayerView floatLayerView;
    /**
     * Position, width and padding are ints, while rotation, scale and centre are floats; no image
     * height is stored.
     */
    private int imgX;
    private int imgY;
    private int imgWidth;
    private int viewPaddingLeft;
    private int viewPaddingTop;
    private float rotate;
    /**
     * A record that never had setImageScale called reports a scale of 0, not 1.
     */
    private float imageScale;
    private float centerX;
    private float centerY;

    public FloatViewHistory(int type) {
        super(type);
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public FloatLayerView getFloatLayerView() {
        return floatLayerView;
    }

    public float getImageScale() {
        return imageScale;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgX() {
        return imgX;
    }

    public int getImgY() {
        return imgY;
    }

    public float getRotate() {
        return rotate;
    }

    public int getViewPaddingLeft() {
        return viewPaddingLeft;
    }

    public int getViewPaddingTop() {
        return viewPaddingTop;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setFloatLayerView(FloatLayerView floatLayerView) {
        this.floatLayerView = floatLayerView;
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgX(int imgX) {
        this.imgX = imgX;
    }

    public void setImgY(int imgY) {
        this.imgY = imgY;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setViewPaddingLeft(int viewPaddingLeft) {
        this.viewPaddingLeft = viewPaddingLeft;
    }

    public void setViewPaddingTop(int viewPaddingTop) {
        this.viewPaddingTop = viewPaddingTop;
    }
}
