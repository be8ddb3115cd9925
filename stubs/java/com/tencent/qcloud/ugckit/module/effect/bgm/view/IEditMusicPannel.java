// Stand-in for UGCKit's IEditMusicPannel: the music panel's callbacks.
package com.tencent.qcloud.ugckit.module.effect.bgm.view;

public interface IEditMusicPannel {

    interface MusicChangeListener {
        void onMusicEditComplete(float videoVolume, float bgmVolume, long bgmStartTimeMs, long bgmEndTimeMs);

        void onMusicDelete();

        void onMusicReplace();
    }
}
