// Stand-in for UGCKit's OnUpdateUIListener: generate progress, completion and cancel.
package com.tencent.qcloud.ugckit.basic;

public interface OnUpdateUIListener {
    void onUIProgress(float progress);

    void onUIComplete(int retCode, String descMsg);

    void onUICancel();
}
