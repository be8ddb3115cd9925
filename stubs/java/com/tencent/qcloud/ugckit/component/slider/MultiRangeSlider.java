// Stand-in for UGCKit's MultiRangeSlider: two ranges (pins 1 and 2, then 3 and 4), at 0-30% and
// 60-100% to start with.
package com.tencent.qcloud.ugckit.component.slider;

import android.content.Context;
import android.util.AttributeSet;

public class MultiRangeSlider extends RangeSlider {

    public MultiRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pins = new int[]{0, 30, 60, 100};
    }
}
