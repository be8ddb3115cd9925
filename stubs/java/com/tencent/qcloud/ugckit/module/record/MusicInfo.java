// Stand-in for UGCKit's MusicInfo: a background track on the video (effect type 1).
package com.tencent.qcloud.ugckit.module.record;

import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;

public class MusicInfo extends BaseEffectInfo {
    public String name;
    public String path;
    public String playingPath;
    public int position = -1;
    public long duration;
    public long bgmStartTime;
    public long bgmEndTime;
    public float videoVolume = 1f;
    public float bgmVolume = 1f;

    public MusicInfo(int type) {
        super(type);
    }
}
