// Stand-in for UGCKit's VideoEditerSDK: the process-wide holder of the editor (TXVideoEditer
// stand-in), the source video's info, the cut range in one or two segments, the thumbnails, the
// motion effect id, reverse and repeat.
package com.tencent.qcloud.ugckit.module.effect;

import android.graphics.Bitmap;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.util.ArrayList;
import java.util.List;

public class VideoEditerSDK {

    private static VideoEditerSDK instance;
    private TXVideoEditer editer;
    private String videoPath;
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    private final List<Bitmap> thumbnails = new ArrayList<>();
    private int thumbnailCount;
    private int cutMode;
    private long cutterStartTime;
    private long leftEndTime;
    private long rightStartTime;
    private long cutterEndTime;
    private int motionEffectId;
    private boolean publish;

    public static synchronized VideoEditerSDK getInstance() {
        if (instance == null) {
            instance = new VideoEditerSDK();
        }
        return instance;
    }

    public void initSDK() {
        editer = new TXVideoEditer(null);
    }

    public TXVideoEditer getEditer() {
        return editer;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        videoInfo = TXVideoInfoReader.getInstance(null).getVideoFileInfo(path);
        if (editer != null) {
            editer.setVideoPath(path);
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * An empty info (duration 0) when the video can't be read.
     */
    public TXVideoEditConstants.TXVideoInfo getTXVideoInfo() {
        return videoInfo != null ? videoInfo : new TXVideoEditConstants.TXVideoInfo();
    }

    public void releaseSDK() {
        if (editer != null) {
            editer.release();
        }
        editer = null;
    }

    /**
     * The cut range stays readable: the editor stores its duration in the draft after clearing.
     */
    public void clear() {
        clearThumbnails();
        videoPath = null;
        videoInfo = null;
        motionEffectId = 0;
    }

    public void clearThumbnails() {
        synchronized (thumbnails) {
            thumbnails.clear();
        }
    }

    public void setThumbnailCounts(int count) {
        thumbnailCount = count;
    }

    /**
     * Asks the editor for the set number of thumbnails; interval (ms) is the spacing the caller
     * intends, the count already reflects it.
     */
    public void initThumbnailList(TXVideoEditer.TXThumbnailListener listener, int interval) {
        if (editer != null) {
            editer.getThumbnail(thumbnailCount, 100, 100, false, listener);
        }
    }

    public void addThumbnailBitmap(long timeMs, Bitmap bitmap) {
        synchronized (thumbnails) {
            thumbnails.add(bitmap);
        }
    }

    public List<Bitmap> getEditThumbnails() {
        synchronized (thumbnails) {
            return new ArrayList<>(thumbnails);
        }
    }

    public void setCutMode(int mode) {
        cutMode = mode;
    }

    public int getCutMode() {
        return cutMode;
    }

    /**
     * One segment: startTime..endTime.
     */
    public void setCutterStartTimeAndMode(long startTime, long endTime) {
        cutterStartTime = startTime;
        leftEndTime = endTime;
        rightStartTime = endTime;
        cutterEndTime = endTime;
        if (editer != null) {
            editer.setCutFromTime(startTime, endTime);
        }
    }

    /**
     * Two segments: leftStart..leftEnd and rightStart..rightEnd.
     */
    public void setCutterStartTimeAndMode(long leftStart, long leftEnd, long rightStart, long rightEnd) {
        cutterStartTime = leftStart;
        leftEndTime = leftEnd;
        rightStartTime = rightStart;
        cutterEndTime = rightEnd;
        if (editer != null) {
            editer.setCutFromTime(leftStart, rightEnd);
        }
    }

    public long getCutterStartTime() {
        return cutterStartTime;
    }

    public long getCutterEndTime() {
        return cutterEndTime;
    }

    public long getLeftEndTime() {
        return leftEndTime;
    }

    public long getRightStartTime() {
        return rightStartTime;
    }

    /**
     * The length kept: the span of one segment, or the sum of both in two-segment mode.
     */
    public long getCutterDuration() {
        if (cutMode == 1) {
            return (leftEndTime - cutterStartTime) + (cutterEndTime - rightStartTime);
        }
        return cutterEndTime - cutterStartTime;
    }

    /**
     * Back to the whole video.
     */
    public void resetDuration() {
        setCutterStartTimeAndMode(0, getTXVideoInfo().duration);
    }

    public void setMotionEffecId(int id) {
        motionEffectId = id;
    }

    public int getMotionEffecId() {
        return motionEffectId;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setReverse(boolean reverse) {
        if (editer != null) {
            editer.setReverse(reverse);
        }
    }

    public boolean isReverse() {
        return editer != null && editer.isReverse();
    }

    public void setRepeatPlay(List<TXVideoEditConstants.TXRepeat> list) {
        if (editer != null) {
            editer.setRepeatPlay(list);
        }
    }
}
