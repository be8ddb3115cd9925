// Stand-in for UGCKit's TCBubbleInfo: one bubble style, its icon and bubble picture in the assets.
package com.tencent.qcloud.ugckit.module.effect.bubble;

public class TCBubbleInfo {
    private String iconPath;
    private String bubblePath;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getBubblePath() {
        return bubblePath;
    }

    public void setBubblePath(String bubblePath) {
        this.bubblePath = bubblePath;
    }
}
