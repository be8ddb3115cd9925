/*
 * Records one video-editing operation: an integer type, start and end times, a separate timestamp,
 * and a display name. The name is derived from the type when the object is constructed. All
 * setters store values without checks, so no order between startTime and endTime is enforced.
 */
package com.tencent.qcloud.ugckit.bean;

/**
 * 视频编辑-每个类型的获取到的值
 */
public class BaseEffectInfo {

    // 特效类型
    private int type;
    // 开始时间
    private long startTime;
    // 结束时间
    private long endTime;
    private long timestamp;
    private String opreationName;

    /**
     * The name is derived here, so every new instance has a name that matches its starting type.
     */
    public BaseEffectInfo(int type) {
        this.type = type;
        setOpreationName();
    }

    public long getEndTime() {
        return endTime;
    }

    public String getOpreationName() {
        return this.opreationName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 每个效果所对应的名字
     */
    public void setOpreationName() {

        // Types 2 and 3 share the same name. Any value not listed, such as 0 or 7, falls through
        // to the default name.
        switch (type) {
            case -1:
                this.opreationName = "原始";
                break;
            case 8:
                this.opreationName = "剪辑";
                break;
            case 2:
                this.opreationName = "特效";
                break;
            case 3:
                this.opreationName = "特效";
                break;
            case 9:
                this.opreationName = "旋转";
                break;
            case 4:
                this.opreationName = "滤镜";
                break;
            case 5:
                this.opreationName = "贴纸";
                break;
            case 6:
                this.opreationName = "字幕";
                break;
            case 1:
                this.opreationName = "音频";
                break;
            default:
                this.opreationName = "操作记录";
                break;
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Changing the type does not refresh the stored name. Call setOpreationName afterwards to
     * derive the name again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
