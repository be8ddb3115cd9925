/*
 * A plain mutable holder pairing a bitmap with an integer time and a node flag. It does no
 * validation and has no behaviour beyond getters and setters.
 */
package com.tencent.qcloud.ugckit.bean;

import android.graphics.Bitmap;

public class ProgressModel {

    private Bitmap bitmap;
    private int time;
    private boolean node;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getTime() {
        return this.time;
    }

    public boolean isNode() {
        return this.node;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setNode(boolean node) {
        this.node = node;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
