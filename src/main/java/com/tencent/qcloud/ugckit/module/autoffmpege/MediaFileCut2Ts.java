/*
 * Cuts a list of time ranges out of one media file into separate .ts segments, one FFmpeg run at a
 * time, then joins the segments into a single result.mp4 and reports to the listener. excute
 * starts the chain at mCurIndex. Each successful segment run's onFinish advances the index and
 * calls excute again, and after the last range generateVideo writes a concat list of the collected
 * segment paths and runs the join. mCompletes and mCurIndex carry state across all these steps.
 * setFilePath and setTimes must be called before excute, or excute returns without doing anything.
 */
package com.tencent.qcloud.ugckit.module.autoffmpege;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.ugckit.utils.DateTimeUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MediaFileCut2Ts {


    private static final String TAG = "MediaFileCut2Ts";
    /**
     * May be null; every callback checks it before forwarding.
     */
    private final FFmpegEditorListener mListener;
    private String mFilePath;
    private String mSavePath;
    private List<CutTimeNode> mTimes;
    /**
     * Segment paths in the order they were cut, which becomes the order of the joined video.
     */
    private List<String> mCompletes;
    /**
     * Index into mTimes of the range being cut; starts at 0 and only moves forward in the segment
     * onFinish.
     */
    private int mCurIndex;

    public MediaFileCut2Ts(FFmpegEditorListener listener) {
        mListener = listener;
        mCompletes = new ArrayList<>();
    }

    private void generateVideo() {
        String concatFile = FFmpegEditorHelper.createConcatTextFile(mCompletes);
        String finalOutPath = FFmpegEditorHelper.fileOperationPath + "result" + ".mp4";
        // The command is split on single spaces, so the paths must contain no spaces to stay
        // single arguments.
        String[] commandGenerate = FFmpegCommand.videoConcat(concatFile, finalOutPath).split(" ");
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandGenerate).subscribe(new RxFFmpegSubscriber() {

            @Override
            public void onCancel() {
                Log.i(TAG, "MyRxFFmpegSubscriber:onCancel");
                if (mListener != null) {
                    mListener.onCancel();
                }
            }

            @Override
            public void onError(String message) {
                Log.i(TAG, "MyRxFFmpegSubscriber:onError:" + message);
                if (mListener != null) {
                    mListener.onError(message);
                }
            }

            @Override
            public void onFinish() {
                // Only the join reports onFinish, with the output path; segment runs forward only
                // progress, errors and cancels.
                if (mListener != null) {
                    mListener.onFinish(finalOutPath);
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Log.i(TAG, "MyRxFFmpegSubscriber:onProgress:progress" + progress + "/" + progressTime);
                if (mListener != null) {
                    mListener.onProgress(progress, progressTime);
                }
            }
        });

    }

    /**
     * True when there is no input path or no ranges, which turns excute into a no-op.
     */
    private boolean isEmpty() {
        if (TextUtils.isEmpty(mFilePath)) {
            return true;
        }

        if (TextUtils.isEmpty(mFilePath)) {
            return true;
        }

        if (mTimes == null || mTimes.size() <= 0) {
            return true;
        }
        return false;
    }

    private void runFFmpegRxJava(String cmd) {
        String[] commands = cmd.split(" ");
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {

            @Override
            public void onCancel() {
                Log.i(TAG, "MyRxFFmpegSubscriber:onCancel");
                if (mListener != null) {
                    mListener.onCancel();
                }
            }

            @Override
            public void onError(String message) {
                Log.i(TAG, "MyRxFFmpegSubscriber:onError:" + message);
                if (mListener != null) {
                    mListener.onError(message);
                }
            }

            // The next cut starts only after this one finishes: with three ranges, indexes 0 and 1
            // go on to excute and index 2 goes to generateVideo. An error or cancel ends the chain
            // without a join.
            @Override
            public void onFinish() {
                dispose();
                if (mTimes.size() - 1 > mCurIndex) {
                    mCurIndex++;
                    excute();
                } else {
                    generateVideo();
                }

            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Log.i(TAG, "MyRxFFmpegSubscriber:onProgress:progress" + progress + "/" + progressTime);
                if (mListener != null) {
                    mListener.onProgress(progress, progressTime);
                }
            }
        });
    }

    public void excute() {


        if (isEmpty()) {
            return;
        }

        // A millisecond timestamp gives each segment its own file name.
        long timeNew = System.currentTimeMillis();
        String tsFile = FFmpegEditorHelper.fileOperationPath + String.format("input%s.ts", timeNew);


        CutTimeNode node = mTimes.get(mCurIndex);
        String srartString = DateTimeUtil.duration(node.nodeStart);
        String endString = DateTimeUtil.duration(node.nodeEnd);
        // The path is recorded before the cut runs, so the concat list keeps range order.
        if (mCompletes != null) {
            mCompletes.add(tsFile);
        }

        String cmd = FFmpegCommand.cutVideo(mFilePath, srartString, endString, tsFile);

        runFFmpegRxJava(cmd);
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public List<CutTimeNode> getTimes() {
        return mTimes;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public MediaFileCut2Ts setTimes(List<CutTimeNode> times) {
        mTimes = times;
        return this;
    }


    /**
     * A time range whose duration is fixed at construction as end minus start, e.g. (1000, 4000)
     * gives 3000; the start and end setters do not recompute it.
     */
    public static class CutTimeNode {
        private long nodeStart;
        private long nodeEnd;
        private long duration;

        public CutTimeNode(long nodeStart, long nodeEnd) {
            this.nodeStart = nodeStart;
            this.nodeEnd = nodeEnd;
            this.duration = nodeEnd - nodeStart;
        }

        public long getDuration() {
            return duration;
        }

        public long getNodeEnd() {
            return nodeEnd;
        }

        public long getNodeStart() {
            return nodeStart;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setNodeEnd(long nodeEnd) {
            this.nodeEnd = nodeEnd;
        }

        public void setNodeStart(long nodeStart) {
            this.nodeStart = nodeStart;
        }
    }
}
