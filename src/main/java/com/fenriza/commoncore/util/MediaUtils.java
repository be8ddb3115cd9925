/*
 * Reads the duration metadata of a media file with MediaMetadataRetriever.
 */
package com.fenriza.commoncore.util;

import android.media.MediaMetadataRetriever;

/**
 * 媒体文件信息
 */
public class MediaUtils {

    /**
     * 音视频时长（毫秒），读不出时为 0
     */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The value is a decimal string of milliseconds. A missing key gives 0, and a
            // non-numeric string throws NumberFormatException, which the catch also turns into 0.
            return duration == null ? 0 : Integer.parseInt(duration.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release runs after both returns, and any error it raises is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
