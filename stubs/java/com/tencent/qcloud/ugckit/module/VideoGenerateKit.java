// Stand-in for UGCKit's VideoGenerateKit: runs the editor stand-in's generate into a file beside the
// source video, reporting to the UI listener. That generate copies the source, so the bitrate,
// cover, DCIM and watermark settings are taken and dropped.
package com.tencent.qcloud.ugckit.module;

import android.os.Environment;

import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;

public class VideoGenerateKit implements TXVideoEditer.TXVideoGenerateListener {

    private static VideoGenerateKit instance;
    private OnUpdateUIListener uiListener;
    private String videoOutputPath;
    private String coverPath;
    private int videoResolution = TXVideoEditConstants.VIDEO_COMPRESSED_720P;

    public static synchronized VideoGenerateKit getInstance() {
        if (instance == null) {
            instance = new VideoGenerateKit();
        }
        return instance;
    }

    public void setOnUpdateUIListener(OnUpdateUIListener listener) {
        uiListener = listener;
    }

    public void setCustomVideoBitrate(int bitrate) {
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setCoverGenerate(boolean generate) {
    }

    public void saveVideoToDCIM(boolean save) {
    }

    public void setWaterMark(UGCKitEditConfig.WaterMarkConfig config) {
    }

    public void setTailWaterMark(UGCKitEditConfig.WaterMarkConfig config) {
    }

    public String getVideoOutputPath() {
        return videoOutputPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Writes TXVideo_<time>.mp4 beside the source video (or in external storage) through the editor.
     */
    public void startGenerate() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            if (uiListener != null) {
                uiListener.onUIComplete(TXVideoEditConstants.GENERATE_RESULT_FAILED, "no editor");
            }
            return;
        }
        String source = VideoEditerSDK.getInstance().getVideoPath();
        File dir = source != null ? new File(source).getParentFile() : Environment.getExternalStorageDirectory();
        videoOutputPath = new File(dir, "TXVideo_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        coverPath = null;
        editer.setVideoGenerateListener(this);
        editer.generateVideo(videoResolution, videoOutputPath);
    }

    /**
     * Stopping only tells the UI listener it was cancelled; the generate already running on the
     * editor is not cancelled, unlike UGCKit, which cancels it on the editor.
     */
    public void stopGenerate() {
        if (uiListener != null) {
            uiListener.onUICancel();
        }
    }

    @Override
    public void onGenerateProgress(float progress) {
        if (uiListener != null) {
            uiListener.onUIProgress(progress);
        }
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        if (uiListener != null) {
            uiListener.onUIComplete(result.retCode, result.descMsg);
        }
    }
}
