/*
 * Converts a queue of media files to TS one at a time. After the last one finishes, it writes a
 * concat list of all outputs and reports that list's path through onFinish. excute starts the
 * first file. Each start removes the head of mFilePaths, and each onFinish starts the next, so
 * only one conversion runs at a time. mCompletes collects the target TS paths in queue order for
 * the concat list. On an error or cancel the next file is never started, so the chain stops.
 */
package com.tencent.qcloud.ugckit.module.autoffmpege;

import android.text.TextUtils;
import android.util.Log;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFile2TS {

    private List<String> mFilePaths;
    /**
     * A target path is added when its conversion starts, not when it finishes.
     */
    private List<String> mCompletes;
    private FFmpegEditorListener mMediaFile2TSCallback;

    private static final String TAG = "MediaFile2TS";
    /**
     * Makes sure the concat list is written and reported only once.
     */
    private boolean mIsComplete;

    /**
     * The list is kept by reference and emptied as files start.
     */
    public MediaFile2TS(List<String> filePaths, FFmpegEditorListener mHecheng) {
        this.mFilePaths = filePaths;
        this.mCompletes = new ArrayList<>();
        this.mMediaFile2TSCallback = mHecheng;
    }

    public MediaFile2TS(String filePath, FFmpegEditorListener mMerged2Mp4_VideoCallback) {
        if (this.mFilePaths == null) {
            mFilePaths = new ArrayList<>();
            mFilePaths.add(filePath);
        }
        this.mCompletes = new ArrayList<>();
        this.mMediaFile2TSCallback = mMerged2Mp4_VideoCallback;
    }

    public void excute() {
        next(0);
    }

    private void next(int index) {
        // Only called with index 0. Once the list is empty, this does nothing.
        if (mFilePaths != null && mFilePaths.size() > index) {
            runVideoByTsFile(mFilePaths.get(index));
            //remove正在操作的
            mFilePaths.remove(index);
        }
    }

    private void runVideoByTsFile(String filePaths) {
        final File file = new File(filePaths);
        long nowTime = System.currentTimeMillis();
        // 拼装命令
        String targetPath = FFmpegEditorHelper.fileOperationPath;
        // The name comes from the current time in milliseconds: "input" + millis + ".ts".
        String targetFileName = String.format("input%s.ts", nowTime);
        String command = FFmpegCommand.videoByTsFile(file.getPath(), targetFileName, targetPath);
        // Recorded before the command runs so that the order in the concat list matches the queue.
        mCompletes.add(targetPath + targetFileName);
        //进行ffmpeg的操作
        runFFmpegRxJava(command);
    }


    /**
     * [执行ffmpeg的命令]
     *
     * @param command
     */
    private void runFFmpegRxJava(String command) {
        // Split on single spaces, so source paths must not contain spaces.
        String[] commands = command.split(" ");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onProgress(int progress, long progressTime) {
                        Log.i(TAG, "MyRxFFmpegSubscriber:onProgress:progress" + progress + "/" + progressTime);
                        if (mMediaFile2TSCallback != null) {
                            mMediaFile2TSCallback.onProgress(progress, progressTime);
                        }
                    }

                    @Override
                    public void onFinish() {

                        // hasNext is read before next(0) shrinks the list. With two files, the
                        // first finish sees one file left and starts it; the second sees none and
                        // writes the concat list.
                        Log.i(TAG, "MyRxFFmpegSubscriber:onFinish");
                        //本次完成前是否还有待转换的文件
                        boolean hasNext = mFilePaths.size() > 0;
                        //每次完成后执行下一个
                        next(0);
                        // Each conversion has its own subscriber, which disposes itself after
                        // starting the next one.
                        dispose();
                        //全部动作完成才生成最后的拼接文本
                        if (!hasNext) {
                            if (!mIsComplete) {
                                mIsComplete = true;
                                //生成拼接indexfile
                                final String textPath = FFmpegEditorHelper.createConcatTextFile(mCompletes);
                                // If writing the list failed, nothing is reported.
                                if (mMediaFile2TSCallback != null && !TextUtils.isEmpty(textPath)) {
                                    //回调concat文本路径
                                    mMediaFile2TSCallback.onFinish(textPath);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "MyRxFFmpegSubscriber:onCancel");
                        if (mMediaFile2TSCallback != null) {
                            mMediaFile2TSCallback.onCancel();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Log.i(TAG, "MyRxFFmpegSubscriber:onError:" + message);
                        if (mMediaFile2TSCallback != null) {
                            mMediaFile2TSCallback.onError(message);
                        }
                    }
                });
    }
}
