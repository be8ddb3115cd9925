/*
 * Base record for one edit step, identified by an int type code. At construction the type picks a
 * display name through setOpreationName, and the is* predicates each compare the type with one
 * constant. The timestamp, the two flags and the start and end times are left at their defaults
 * until callers set them.
 */
package com.tencent.qcloud.ugckit.module.history.bean;

public class OperationHistory {
    public final static int MUSIC = 1;
    public final static int MOTION = 2;
    public final static int SPEED = 3;
    public final static int FILTER = 4;
    public final static int PASTER = 5;
    public final static int SUBTITLE = 6;
    /**
     * There is no constant for 7, so a type of 7 falls to the default branch of setOpreationName.
     */
    public final static int VIDEO_CUT = 8;
    public final static int VIDEO_ROTATE = 9;

    private int type;
    private String opreationName;
    private long timestamp;
    /**
     * The meaning of these flags is not defined here; both are false until set.
     */
    private boolean before;
    private boolean isFirst;
    private long startTime;
    private long endTime;

    public OperationHistory(int type) {
        this.type = type;
        setOpreationName();
    }

    public long getEndTime() {
        return endTime;
    }

    public String getOpreationName() {
        return opreationName;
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

    public boolean isBefore() {
        return before;
    }

    public boolean isCut() {
        return type == VIDEO_CUT;
    }

    public boolean isFilter() {
        return type == FILTER;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isMotion() {
        return type == MOTION;
    }

    public boolean isMusic() {
        return type == MUSIC;
    }

    public boolean isPaster() {
        return type == PASTER;
    }

    public boolean isRotation() {
        return type == VIDEO_ROTATE;
    }

    public boolean isSpeed() {
        return type == SPEED;
    }

    public boolean isSubtitle() {
        return type == SUBTITLE;
    }

    public void setBefore(boolean before) {
        this.before = before;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * MOTION and SPEED keep the generic effects label set at the start, and -1 gets its own label.
     * Unlisted codes fall to the default: type 7 gets the generic operation-record label, while
     * type 8 gets the cut label.
     */
    public void setOpreationName() {
        String name = "特效";
        switch (type) {
            case VIDEO_CUT:
                name = "剪辑";
                break;
            case MUSIC:
                name = "音频";
                break;
            case MOTION:
            case SPEED:
                break;
            case PASTER:
                name = "贴纸";
                break;
            case FILTER:
                name = "滤镜";
                break;
            case SUBTITLE:
                name = "字幕";
                break;
            case VIDEO_ROTATE:
                name = "旋转";
                break;
            case -1:
                name = "原始";
                break;
            default:
                name = "操作记录";
                break;
        }

        this.opreationName = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Changes only the type; the stored name keeps the old type's label until setOpreationName is
     * called again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
