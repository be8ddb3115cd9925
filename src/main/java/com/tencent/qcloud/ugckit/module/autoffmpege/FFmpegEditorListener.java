/*
 * Callbacks for one FFmpeg job: progress, finish with output path, cancel and error.
 */
package com.tencent.qcloud.ugckit.module.autoffmpege;

/**
 * ffmpeg 音视频处理回调
 */
public interface FFmpegEditorListener {

    void onProgress(int progress, long progressTime);

    void onFinish(String outputPath);

    void onCancel();

    void onError(String message);
}
