// Stand-in for UGCKit's PlayerManagerKit: plays the cut range on the editor stand-in and hands its
// state and preview position to the listeners.
package com.tencent.qcloud.ugckit.module;

import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.List;

public class PlayerManagerKit implements TXVideoEditer.TXVideoPreviewListener {

    public interface OnPlayStateListener {
        void onPlayStateStart();

        void onPlayStateResume();

        void onPlayStatePause();

        void onPlayStateStop();
    }

    public interface OnPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinish();
    }

    private static PlayerManagerKit instance;
    private final List<OnPlayStateListener> playStateListeners = new ArrayList<>();
    private final List<OnPreviewListener> previewListeners = new ArrayList<>();
    private int curDuration;

    public static synchronized PlayerManagerKit getInstance() {
        if (instance == null) {
            instance = new PlayerManagerKit();
        }
        return instance;
    }

    public void addOnPlayStateLitener(OnPlayStateListener listener) {
        if (listener != null && !playStateListeners.contains(listener)) {
            playStateListeners.add(listener);
        }
    }

    public void addOnPreviewLitener(OnPreviewListener listener) {
        if (listener != null && !previewListeners.contains(listener)) {
            previewListeners.add(listener);
        }
    }

    public void removeAllPlayStateListener() {
        playStateListeners.clear();
    }

    public void removeAllPreviewListener() {
        previewListeners.clear();
    }

    public void startPlay() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            return;
        }
        editer.setTXVideoPreviewListener(this);
        editer.startPlayFromTime(VideoEditerSDK.getInstance().getCutterStartTime(), VideoEditerSDK.getInstance().getCutterEndTime());
        for (OnPlayStateListener l : new ArrayList<>(playStateListeners)) {
            l.onPlayStateStart();
        }
    }

    public void stopPlay() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.stopPlay();
        }
        for (OnPlayStateListener l : new ArrayList<>(playStateListeners)) {
            l.onPlayStateStop();
        }
    }

    public void pausePlay() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.pausePlay();
        }
        for (OnPlayStateListener l : new ArrayList<>(playStateListeners)) {
            l.onPlayStatePause();
        }
    }

    public void resumePlay() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.setTXVideoPreviewListener(this);
            editer.resumePlay();
        }
        for (OnPlayStateListener l : new ArrayList<>(playStateListeners)) {
            l.onPlayStateResume();
        }
    }

    public void restartPlay() {
        stopPlay();
        startPlay();
    }

    /**
     * The last preview position, in ms.
     */
    public int getCurDuration() {
        return curDuration;
    }

    @Override
    public void onPreviewProgress(int timeMs) {
        curDuration = timeMs;
        for (OnPreviewListener l : new ArrayList<>(previewListeners)) {
            l.onPreviewProgress(timeMs);
        }
    }
}
