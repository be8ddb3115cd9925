// Stand-in for UGCKit's TCPasterViewInfo: a saved paster (effect type 5).
package com.tencent.qcloud.ugckit.module.effect.paster;

import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;

public class TCPasterViewInfo extends BaseEffectInfo {
    private float viewCenterX;
    private float viewCenterY;
    private float rotation;
    private float imageScale;
    private String pasterPath;
    private String iconPath;
    private String name;
    private int viewType;

    public TCPasterViewInfo() {
        super(5);
    }

    public float getViewCenterX() {
        return viewCenterX;
    }

    public void setViewCenterX(float viewCenterX) {
        this.viewCenterX = viewCenterX;
    }

    public float getViewCenterY() {
        return viewCenterY;
    }

    public void setViewCenterY(float viewCenterY) {
        this.viewCenterY = viewCenterY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getImageScale() {
        return imageScale;
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    public String getPasterPath() {
        return pasterPath;
    }

    public void setPasterPath(String pasterPath) {
        this.pasterPath = pasterPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
