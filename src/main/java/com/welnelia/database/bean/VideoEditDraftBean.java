/*
 * A greenDAO entity for one video edit draft: video path, title, creation and modification times
 * and trimmed duration, plus a to-many list of stickers. The relation joins on createTime rather
 * than on id, so createTime must stay unique per draft and unchanged once stickers are saved.
 * Otherwise stickers attach to the wrong draft or to none.
 */
package com.welnelia.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * 视频编辑草稿。贴纸（VideoDraftPaster）以 draftCreateTime 关联草稿的 createTime，
 * 由 VideoDraftDao 读取草稿时一并填入 pasterInfos。
 */
@Entity
public class VideoEditDraftBean {
    /**
     * Long rather than long, so a null id lets greenDAO assign the key on insert.
     */
    @Id
    public Long id;
    // 视频文件路径
    public String videoPath;
    public String title;
    // 草稿创建时间
    public long createTime;
    // 草稿修改时间
    public long modifyTime;
    // 裁剪后的时长
    public long duration;

    /**
     * Filled with every VideoDraftPaster whose draftCreateTime equals this draft's createTime.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "createTime", referencedName = "draftCreateTime")})
    public List<VideoDraftPaster> pasterInfos;

    @Keep
    public VideoEditDraftBean(Long id, String videoPath, String title, long createTime, long modifyTime, long duration) {
        this.id = id;
        this.videoPath = videoPath;
        this.title = title;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.duration = duration;
    }

    /**
     * The no-argument constructor is for code that fills fields through setters.
     */
    public VideoEditDraftBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
