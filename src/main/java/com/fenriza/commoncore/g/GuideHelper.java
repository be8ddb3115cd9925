/*
 * Shows two-page first-use guides through the NewbieGuide library, each page with its own overlay
 * layout. The fragment guide highlights two views; the activity guide highlights two screen
 * rectangles, which getViewRect can build from views. Each guide has a fixed label and passes
 * GUIDE_TYPE to setShowCounts.
 */
package com.fenriza.commoncore.g;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenriza.commoncore.R;

public class GuideHelper {

    private static final String TAG = "GuideHelper";
    /**
     * Both guides pass this same value to setShowCounts.
     */
    public final static int GUIDE_TYPE = 2;


    public static void showFragmentGuide(Fragment fragment, View view1, View view2) {
        com.app.hubert.guide.NewbieGuide.with(fragment).setShowCounts(GUIDE_TYPE).setLabel("recentProject")
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(view1).setLayoutRes(R.layout.layout_guide_create_artwork))
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(view2).setLayoutRes(R.layout.layout_guide_artwork_template))
                .show();
    }

    public static void showActivityGuide(Activity activity, RectF rectF1, RectF rectF2) {
        com.app.hubert.guide.NewbieGuide.with(activity).setShowCounts(GUIDE_TYPE).setLabel("artworkDetil")
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(rectF1).setLayoutRes(R.layout.layout_guide_artwork_edit_edit))
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(rectF2).setLayoutRes(R.layout.layout_guide_artwork_edit_invite))
                .show();
    }

    /**
     * Built from getLocationOnScreen plus the current size, so a view not yet laid out gives a
     * zero-size rectangle. A 200×80 view at (40, 300) gives (40, 300, 240, 380).
     */
    public static RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Rect rect = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
        return new RectF(rect);
    }

}
