/*
 * Extends OperationHistory with background-music state: the volumes of the video's own audio and
 * of the music, the music file's path and name, its duration, a chosen start and end time, and an
 * int position. Every field is a plain value set directly by its setter.
 */
package com.tencent.qcloud.ugckit.module.history.bean;

public class MusicHistory extends OperationHistory {
    /**
     * Both volumes default to 0 when never set; their range is not enforced here.
     */
    private float videoVolume;
    private float bgmVolume;
    /**
     * Path and name stay null until their setters are called.
     */
    private String bgmPath;
    private String bgmName;
    /**
     * Units of the duration and of the start and end times are not defined here.
     */
    private long bgmDuration;
    private long bgmStartTime;
    private long bgmEndTime;
    private int bgmPos;

    public MusicHistory(int type) {
        super(type);
    }

    public long getBgmDuration() {
        return bgmDuration;
    }

    public long getBgmEndTime() {
        return bgmEndTime;
    }

    public String getBgmName() {
        return bgmName;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public int getBgmPos() {
        return bgmPos;
    }

    public long getBgmStartTime() {
        return bgmStartTime;
    }

    public float getBgmVolume() {
        return bgmVolume;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setBgmDuration(long bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    public void setBgmEndTime(long bgmEndTime) {
        this.bgmEndTime = bgmEndTime;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public void setBgmPos(int bgmPos) {
        this.bgmPos = bgmPos;
    }

    public void setBgmStartTime(long bgmStartTime) {
        this.bgmStartTime = bgmStartTime;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }
}
