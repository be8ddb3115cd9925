package com.tencent.qcloud.ugckit.module.cut;

import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;

/**
 * A cut mode plus two time ranges, left and right. getCutMode reads this class's own field, which
 * only setCutMode assigns; the constructor takes the effect type for BaseEffectInfo.
 */
public class TcCutInfo extends BaseEffectInfo {

    private int cutMode;
    private long leftStartTime;
    private long leftEndTime;
    private long rightStartTime;
    private long rightEndTime;


    public TcCutInfo(int type) {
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
