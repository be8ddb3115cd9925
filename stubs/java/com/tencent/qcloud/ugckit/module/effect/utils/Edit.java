// Stand-in for UGCKit's Edit: the cut slider's callbacks.
package com.tencent.qcloud.ugckit.module.effect.utils;

public class Edit {

    public interface OnCutChangeListener {
        void onCutChangeKeyDown();

        void onCutChangeKeyUp(long leftStartTime, long leftEndTime, long rightStartTime, long rightEndTime);

        void onCutClick();
    }
}
