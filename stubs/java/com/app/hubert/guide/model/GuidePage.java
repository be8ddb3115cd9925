// Stand-in for NewbieGuide (served only by JitPack): one guide page, its highlights and its layout.
package com.app.hubert.guide.model;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<Object> highLights = new ArrayList<>();
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        highLights.add(view);
        return this;
    }

    public GuidePage addHighLight(RectF rectF) {
        highLights.add(rectF);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    //高亮区域在屏幕上的位置
    public List<RectF> getHighLightRects() {
        List<RectF> rects = new ArrayList<>();
        for (Object highLight : highLights) {
            if (highLight instanceof View) {
                View view = (View) highLight;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                rects.add(new RectF(new Rect(location[0], location[1],
                        location[0] + view.getWidth(), location[1] + view.getHeight())));
            } else {
                rects.add((RectF) highLight);
            }
        }
        return rects;
    }
}
