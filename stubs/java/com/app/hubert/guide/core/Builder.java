// Stand-in for NewbieGuide (served only by JitPack): shows the pages one after another over the
// activity, each a dimmed screen with its highlights cut out and its layout on top; a tap moves on.
// A label is shown at most setShowCounts times.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private int showCounts = 1;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = sp.getInt(label, 0);
        if (pages.isEmpty() || shown >= showCounts) {
            return;
        }
        sp.edit().putInt(label, shown + 1).apply();
        showPage((ViewGroup) activity.getWindow().getDecorView(), 0);
    }

    private void showPage(final ViewGroup decor, final int index) {
        final GuideLayout layout = new GuideLayout(activity, pages.get(index).getHighLightRects());
        LayoutInflater.from(activity).inflate(pages.get(index).getLayoutRes(), layout, true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(layout);
                if (index + 1 < pages.size()) {
                    showPage(decor, index + 1);
                }
            }
        });
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class GuideLayout extends FrameLayout {
        private final List<RectF> highLights;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, List<RectF> highLights) {
            super(context);
            this.highLights = highLights;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every page is dimmed with one fixed colour and each highlight cut as a rounded
            // rectangle of radius 8; the real NewbieGuide lets a page set its background colour
            // and a highlight's shape.
            canvas.drawColor(0xB3000000);
            int[] location = new int[2];
            getLocationOnScreen(location);
            for (RectF rect : highLights) {
                RectF local = new RectF(rect);
                local.offset(-location[0], -location[1]);
                canvas.drawRoundRect(local, 8, 8, clearPaint);
            }
        }
    }
}
