/*
 * Holds at most one background music entry for the whole process through a lazily created
 * singleton. Callers store a MusicInfo with add, and the setters then change its trim range and
 * volumes in place. Each setter does nothing when no entry is stored, that is, before add or after
 * clean. The timestamp lookup returns the entry only when its timestamp matches, so callers can
 * tell whether the stored music is theirs.
 */
package com.tencent.qcloud.ugckit.module.effect.bgm;

import com.tencent.qcloud.ugckit.module.record.MusicInfo;

public class TcMusicManager {
    private static TcMusicManager  mInstance;
    private              MusicInfo musicInfo;

    private TcMusicManager() {
    }

    public static TcMusicManager getInstance() {
        if (mInstance == null) {
            synchronized (TcMusicManager.class) {
                if (mInstance == null) {
                    mInstance = new TcMusicManager();
                }
            }
        }
        return mInstance;
    }

    public void add(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void clean() {
        this.musicInfo = null;
    }


    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    /**
     * Setters write into the stored object itself, so anyone already holding it from getMusicInfo
     * sees the change.
     */
    public void setBgmEndTime(long bgmEndTime) {
        if (musicInfo != null) {
            musicInfo.bgmEndTime = bgmEndTime;
        }
    }

    public void setBgmStartTime(long bgmStartTime) {
        if (musicInfo != null) {
            musicInfo.bgmStartTime = bgmStartTime;
        }
    }

    public void setBgmVolume(float bgmVolume) {
        if (musicInfo != null) {
            musicInfo.bgmVolume = bgmVolume;
        }
    }

    public void setEndTime(long endTime) {
        if (musicInfo != null) {
            musicInfo.setEndTime(endTime);
        }
    }

    public void setVideoVolume(float videoVolume) {
        if (musicInfo != null) {
            musicInfo.videoVolume = videoVolume;
        }
    }


    //取出对应时间戳的音乐信息
    public MusicInfo getMusicInfo(long timeStamp) {
        // Returns null when nothing is stored or the timestamps differ.
        if (musicInfo != null && musicInfo.getTimestamp() == timeStamp) {
            return musicInfo;
        }
        return null;
    }

}
