// Stand-in for UGCKit's TCSubtitleInfo: the bubble style and the text colour.
package com.tencent.qcloud.ugckit.module.effect.bubble;

import android.graphics.Color;

public class TCSubtitleInfo {
    private TCBubbleInfo bubbleInfo;
    private int textColor = Color.WHITE;

    public TCBubbleInfo getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(TCBubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * Empty in this stub, so the bubble position passed in is dropped and can't be read back,
     * unlike UGCKit's TCSubtitleInfo, which stores it.
     */
    public void setBubblePos(int bubblePos) {
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
