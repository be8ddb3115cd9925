/*
 * Callbacks a recorder uses to report start, stop, raw audio chunks, progress and the finished
 * MusicInfo.
 */
package com.tencent.qcloud.ugckit.module.effect.bgm.record;

import com.tencent.qcloud.ugckit.module.record.MusicInfo;

public interface RecordStreamListener {
    void onStartRecord();
    void onStopRecord();
    void recordOfByte(byte[] data, int begin, int end);
    void onRecordProgress(long time);
    void onRecordComplete(MusicInfo musicInfo);
}
