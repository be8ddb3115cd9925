// Stand-in for UGCKit's IRangeChangeListener: a slider pin pressed and released (pins in percent).
package com.tencent.qcloud.ugckit.component.slider;

public interface IRangeChangeListener {
    void onKeyDown(int type);

    void onKeyUp(int type, int leftPinIndex, int rightPinIndex);
}
