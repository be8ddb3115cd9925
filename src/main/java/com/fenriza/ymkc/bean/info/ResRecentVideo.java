/*
 * Plain mutable holder for one recently played video: a title, the path used to play it, its media
 * duration, insert and update times, and a database row id. Each field has a getter and setter
 * with no checks, so null strings and any long value pass through unchanged.
 */
package com.fenriza.ymkc.bean.info;

/**
 * @Description 最近视频
 */
public class ResRecentVideo {
    // 标题
    private String title;

    // 播放路径
    private String filePath;

    // 媒体时长
    private long duration;
    // 插入时间
    private long createTime;
    // 更新时间
    private long modifyTime;
    // sql id
    private long sqlId;

    public long getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * sqlId is independent of the other fields. setSqlId accepts any long, including 0 or a
     * negative value, because nothing here validates it.
     */
    public long getSqlId() {
        return sqlId;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setSqlId(long sqlId) {
        this.sqlId = sqlId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
