// Stand-in for UGCKit's VideoProgressView: the rows of effect ranges under the thumbnails.
package com.tencent.qcloud.ugckit.component.timeline;

import android.content.Context;
import android.widget.LinearLayout;

public class VideoProgressView extends LinearLayout {

    private VideoProgressController controller;

    public VideoProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void setController(VideoProgressController controller) {
        this.controller = controller;
    }

    /**
     * The range's place among the ranges of its effect type.
     */
    public int getEffectPosition(RangeSliderViewContainer container) {
        return controller == null ? -1 : controller.getPositionByList(container);
    }
}
