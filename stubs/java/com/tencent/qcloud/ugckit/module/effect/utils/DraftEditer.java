// Stand-in for UGCKit's DraftEditer: the background music chosen in the effect editor.
package com.tencent.qcloud.ugckit.module.effect.utils;

import com.tencent.qcloud.ugckit.module.record.MusicInfo;

public class DraftEditer {

    private static DraftEditer instance;
    private MusicInfo musicInfo = new MusicInfo(1);

    public static synchronized DraftEditer getInstance() {
        if (instance == null) {
            instance = new DraftEditer();
        }
        return instance;
    }

    public void saveRecordMusicInfo(MusicInfo info) {
        musicInfo = info;
    }

    public MusicInfo loadMusicInfo() {
        return musicInfo;
    }

    public String getBgmPath() {
        return musicInfo.path;
    }

    public void setBgmPath(String path) {
        musicInfo.path = path;
    }

    public long getBgmStartTime() {
        return musicInfo.bgmStartTime;
    }

    public long getBgmEndTime() {
        return musicInfo.bgmEndTime;
    }

    public float getBgmVolume() {
        return musicInfo.bgmVolume;
    }

    public float getVideoVolume() {
        return musicInfo.videoVolume;
    }
}
