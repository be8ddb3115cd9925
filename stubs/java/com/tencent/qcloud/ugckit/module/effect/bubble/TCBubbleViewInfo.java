// Stand-in for UGCKit's TCBubbleViewInfo: a saved bubble subtitle (effect type 6).
package com.tencent.qcloud.ugckit.module.effect.bubble;

import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;
import com.tencent.qcloud.ugckit.component.bubbleview.BubbleViewParams;

public class TCBubbleViewInfo extends BaseEffectInfo {
    private float viewCenterX;
    private float viewCenterY;
    private float rotation;
    private float scale;
    private BubbleViewParams viewParams;
    private String label;

    public TCBubbleViewInfo() {
        super(6);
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

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public BubbleViewParams getViewParams() {
        return viewParams;
    }

    public void setViewParams(BubbleViewParams viewParams) {
        this.viewParams = viewParams;
    }

    public void setParamsInfo(TCSubtitleInfo paramsInfo) {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
