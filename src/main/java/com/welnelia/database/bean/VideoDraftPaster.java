/*
 * Stores one paster placed on a video draft as a greenDAO entity: when it appears and ends on the
 * timeline, where and how it is drawn (centre point, rotation, scale) and which image and icon
 * files it uses. Each row also carries draftCreateTime, the creation time of its draft, the one
 * private field, reached through its accessors.
 */
package com.welnelia.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class VideoDraftPaster {
    /**
     * The key is a boxed Long: a null id lets greenDAO assign one on insert.
     */
    @Id
    public Long id;
    private Long draftCreateTime;//草稿创建时间
    public int effectType;//特效类型
    public long startTime;  //贴图出现时间
    public long endTime; //贴图结束时间
    public long timestamp;
    public int viewType; //贴图种类
    public float viewCenterX; //编辑时的横坐标
    public float viewCenterY; //编辑时的纵坐标
    public float imageRotation;   //贴图旋转的角度
    public float imageScale;  //贴图缩放大小
    public String pasterPath; //贴图地址
    public String iconPath;   //贴图图标地址
    public String name;

    @Keep
    public VideoDraftPaster(Long id, Long draftCreateTime, int effectType, long startTime, long endTime, long timestamp, int viewType, float viewCenterX, float viewCenterY, float imageRotation, float imageScale, String pasterPath, String iconPath, String name) {
        this.id = id;
        this.draftCreateTime = draftCreateTime;
        this.effectType = effectType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timestamp = timestamp;
        this.viewType = viewType;
        this.viewCenterX = viewCenterX;
        this.viewCenterY = viewCenterY;
        this.imageRotation = imageRotation;
        this.imageScale = imageScale;
        this.pasterPath = pasterPath;
        this.iconPath = iconPath;
        this.name = name;
    }

    /**
     * May return null because the field is a boxed Long.
     */
    public Long getDraftCreateTime() {
        return draftCreateTime;
    }

    public int getEffectType() {
        return effectType;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIconPath() {
        return iconPath;
    }

    public Long getId() {
        return id;
    }

    public float getImageRotation() {
        return imageRotation;
    }

    public float getImageScale() {
        return imageScale;
    }

    public String getName() {
        return name;
    }

    public String getPasterPath() {
        return pasterPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getViewCenterX() {
        return viewCenterX;
    }

    public float getViewCenterY() {
        return viewCenterY;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDraftCreateTime(Long draftCreateTime) {
        this.draftCreateTime = draftCreateTime;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * A non-null id makes greenDAO target that existing row on update or replace.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setImageRotation(float imageRotation) {
        this.imageRotation = imageRotation;
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasterPath(String pasterPath) {
        this.pasterPath = pasterPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setViewCenterX(float viewCenterX) {
        this.viewCenterX = viewCenterX;
    }

    public void setViewCenterY(float viewCenterY) {
        this.viewCenterY = viewCenterY;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * No-arg constructor; fields keep their defaults, including a null id and draftCreateTime.
     */
    public VideoDraftPaster() {
    }
}
