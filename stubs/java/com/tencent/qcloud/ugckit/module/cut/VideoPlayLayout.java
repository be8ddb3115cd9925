// Stand-in for UGCKit's VideoPlayLayout: the preview area. No video is decoded here; it stays black
// and starts the preview on the editor stand-in.
package com.tencent.qcloud.ugckit.module.cut;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.ugckit.module.PlayerManagerKit;

public class VideoPlayLayout extends FrameLayout {

    public VideoPlayLayout(Context context) {
        this(context, null);
    }

    public VideoPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void initPlayerLayout() {
        PlayerManagerKit.getInstance().startPlay();
    }
}
