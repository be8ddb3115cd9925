/*
 * Runs FFmpeg edit jobs through RxFFmpegInvoke and passes the results to an FFmpegEditorListener.
 * The TS conversion and cut-to-TS methods hand their work to MediaFile2TS or MediaFileCut2Ts, each
 * with its own listener. onVideoConcat and onVideoCut build a command with FFmpegCommand, store
 * the output path and run it here. Those results go to the listener set through
 * setMediaEditorListener. The output path must be stored before the subscriber is created, because
 * the subscriber copies it when it is constructed.
 */
package com.tencent.qcloud.ugckit.module.autoffmpege;

import android.util.Log;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.List;

/**
 * 音视频编辑动作
 */

public class FFmpegEditorAction {
    private static final String TAG = "MediaEditorAction";
    /**
     * Holds only the subscriber of the latest command run here. Each new command replaces it, so
     * dispose reaches only that one.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    private FFmpegEditorListener mMediaEditorListener;
    /**
     * Output path of the command about to start; the new subscriber's field initializer reads it.
     */
    private String mCurrentOutPutPath;

    /**
     * [将多个文件依次转为ts，并生成concat文本]
     *
     * @param filePaths
     */
    public void runVideoByTsFile(List<String> filePaths, FFmpegEditorListener mMerged2Mp4_VideoCallback) {
        // MediaFile2TS keeps the caller's list and removes entries as it works, so the list is
        // empty once every file has started.
        final MediaFile2TS mCallback = new MediaFile2TS(filePaths,mMerged2Mp4_VideoCallback);
        mCallback.excute();
    }

    /**
     * [单个文件转ts]
     *
     * @param filePath
     */
    public void runVideoByTsFile(String filePath) {
        // All callbacks are empty, so completion, progress and errors of this single-file
        // conversion cannot be observed.
        final MediaFile2TS mCallback = new MediaFile2TS(filePath, new FFmpegEditorListener() {
            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onFinish(String outPutPath) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String errorInfo) {

            }
        });
        mCallback.excute();
    }

    /**
     * 视频多段剪切为ts
     * @param srcVideoPath
     * @param nodes
     */
    public void runVideoCut2Ts(String srcVideoPath, List<MediaFileCut2Ts.CutTimeNode> nodes,FFmpegEditorListener mCutCallback){
        final MediaFileCut2Ts mCallback = new MediaFileCut2Ts(mCutCallback);
        mCallback.setFilePath(srcVideoPath);
        mCallback.setTimes(nodes);
        mCallback.excute();
    }

    /**
     * [取消注册]
     */
    public void dispose() {
        // Cancels only the latest onVideoConcat or onVideoCut job. Conversions run by MediaFile2TS
        // or MediaFileCut2Ts are not affected.
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    /**
     * [按concat文本拼接视频，输出mp4]
     */
    public void onVideoConcat(String fileTextPath) {
        // The output is always fileOperationPath + "result.mp4", and the -y flag overwrites any
        // earlier result.
        mCurrentOutPutPath = FFmpegEditorHelper.fileOperationPath + FFmpegEditorHelper.fileOperationName;
        String command = FFmpegCommand.videoConcat(fileTextPath, FFmpegEditorHelper.fileOperationPath + FFmpegEditorHelper.fileOperationName);
        runFFmpegRxJava(command);
    }

    public void createConcatTextFile() {
    }

    public void onVideoCut2Ts(){

    }

    /**
     * [裁剪]
     *
     * @param inputFile
     * @param startTime
     * @param endTime
     * @param outPutPath
     */
    public void onVideoCut(String inputFile, String startTime, String endTime, String outPutPath) {
        // Stored before the command runs so that the subscriber created in runFFmpegRxJava reports
        // this path.
        mCurrentOutPutPath = outPutPath;
        String command = FFmpegCommand.cutVideo(inputFile, startTime, endTime, outPutPath);
        runFFmpegRxJava(command);
    }

    /**
     * [执行ffmpeg的命令]
     *
     * @param command
     */
    private void runFFmpegRxJava(String command) {
        // The command is split on single spaces, so input and output paths must not contain
        // spaces.
        String[] commands = command.split(" ");
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber();
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);
    }

    /**
     * [ffmpeg的命令回调接口]
     */
    private class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        /**
         * Reports the output path of the command this subscriber was created for. It then
         * disposes itself.
         */
        private final String mOutPutPath = mCurrentOutPutPath;

        /**
         * Passes on the path captured when this subscriber was made, so a later command does not
         * change what it reports.
         */
        @Override
        public void onFinish() {
            Log.i(TAG, "MyRxFFmpegSubscriber:onFinish");
            if (mMediaEditorListener != null) {
                mMediaEditorListener.onFinish(mOutPutPath);
            }
            dispose();
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            Log.i(TAG, "MyRxFFmpegSubscriber:onProgress:progress" + progress + "/" + progressTime);
            if (mMediaEditorListener != null) {
                mMediaEditorListener.onProgress(progress, progressTime);
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "MyRxFFmpegSubscriber:onCancel");
            if (mMediaEditorListener != null) {
                mMediaEditorListener.onCancel();
            }
        }

        @Override
        public void onError(String message) {
            Log.i(TAG, "MyRxFFmpegSubscriber:onError:" + message);
            if (mMediaEditorListener != null) {
                mMediaEditorListener.onError(message);
            }
        }
    }

    public void setMediaEditorListener(FFmpegEditorListener mediaEditorListener) {
        mMediaEditorListener = mediaEditorListener;
    }
}
