// Stand-in for UGCKit's BubbleViewFactory.
package com.tencent.qcloud.ugckit.component.bubbleview;

import android.app.Activity;

public class BubbleViewFactory {

    public static BubbleView newOperationView(Activity activity) {
        return new BubbleView(activity);
    }
}
