// Stand-in for UGCKit's UGCKitEditConfig: output settings of the editor.
package com.tencent.qcloud.ugckit.module.editer;

import com.tencent.ugc.TXVideoEditConstants;

public class UGCKitEditConfig {
    public int resolution = TXVideoEditConstants.VIDEO_COMPRESSED_720P;
    public int videoBitrate = 0;
    public boolean isCoverGenerate = false;
    public boolean isSaveToDCIM = true;
    public boolean isPublish = false;
    public WaterMarkConfig mWaterMarkConfig;
    public WaterMarkConfig mTailWaterMarkConfig;

    /**
     * A watermark setting; the app sets none.
     */
    public static class WaterMarkConfig {
    }
}
