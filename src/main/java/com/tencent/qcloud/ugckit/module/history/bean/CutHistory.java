/*
 * Extends OperationHistory with a cut mode and two time ranges, a left and a right one, each held
 * as a start and end time. The type code passed to the constructor still decides the display name
 * the base class computes.
 */
package com.tencent.qcloud.ugckit.module.history.bean;

public class CutHistory extends OperationHistory {
    /**
     * The units of these four times and the meaning of each cut mode value are not defined here;
     * all of them read 0 until set.
     */
    private long leftStartTime;
    private long leftEndTime;
    private long rightStartTime;
    private long rightEndTime;
    private int cutMode;

    public CutHistory(int type) {
        super(type);
    }

    public int getCutMode() {
        return cutMode;
    }

    public long getLeftEndTime() {
        return leftEndTime;
    }

    public long getLeftStartTime() {
        return leftStartTime;
    }

    public long getRightEndTime() {
        return rightEndTime;
    }

    public long getRightStartTime() {
        return rightStartTime;
    }

    public void setCutMode(int cutMode) {
        this.cutMode = cutMode;
    }

    public void setLeftEndTime(long leftEndTime) {
        this.leftEndTime = leftEndTime;
    }

    public void setLeftStartTime(long leftStartTime) {
        this.leftStartTime = leftStartTime;
    }

    public void setRightEndTime(long rightEndTime) {
        this.rightEndTime = rightEndTime;
    }

    public void setRightStartTime(long rightStartTime) {
        this.rightStartTime = rightStartTime;
    }
}
