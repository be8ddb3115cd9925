// Stand-in for UGCKit's TCMusicInfo: a track of the music list; status 1 not downloaded, 2
// downloading, 3 on the device.
package com.tencent.qcloud.ugckit.module.effect.bgm;

public class TCMusicInfo {
    public String name;
    public String url;
    public String localPath;
    public int status = 1;
    public int progress;
}
