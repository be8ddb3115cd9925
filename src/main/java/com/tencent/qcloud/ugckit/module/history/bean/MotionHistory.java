/*
 * Extends OperationHistory with one int motion kind, whose values are not defined here and which
 * reads 0 until set.
 */
package com.tencent.qcloud.ugckit.module.history.bean;

public class MotionHistory extends OperationHistory {
    private int motionType;

    public MotionHistory(int type) {
        super(type);
    }

    public int getMotionType() {
        return motionType;
    }

    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }
}
