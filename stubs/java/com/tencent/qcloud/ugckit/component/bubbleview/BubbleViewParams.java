// Stand-in for UGCKit's BubbleViewParams: a bubble subtitle's text, bubble picture and style.
package com.tencent.qcloud.ugckit.component.bubbleview;

import android.graphics.Bitmap;

import com.tencent.qcloud.ugckit.module.effect.bubble.TCSubtitleInfo;

public class BubbleViewParams {
    public String text;
    public Bitmap bubbleBitmap;
    public TCSubtitleInfo wordParamsInfo;

    public static BubbleViewParams createDefaultParams(String text) {
        BubbleViewParams params = new BubbleViewParams();
        params.text = text;
        return params;
    }
}
