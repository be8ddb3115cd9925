// Stand-in for the Tencent UGC SDK's video editor (a native renderer that can't run here). It keeps
// the edit state the app sets (source, cut range, reverse, repeat, BGM, pasters, subtitles, effects),
// gives blank thumbnails (solid bitmaps of the asked size), reports the preview position, and on
// generate writes the output file (the source's bytes) with progress and completion. What only a
// renderer would use (the BGM's place and volume, animated pasters, a frame refresh) is dropped.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Setters keep values in fields that the getters return as given. The cut range also sets the
 * times that getThumbnail reports, and the path set last is what generateVideo copies. Thumbnails
 * and generation each run on a new thread per call. Generate callbacks are posted to the main
 * looper and read the listener only when they run, so release drops those still queued.
 */
public class TXVideoEditer {

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    /**
     * One started and stopped effect on the timeline.
     */
    public static class Effect {
        public final int id;
        public final long startTime;
        public long endTime = -1;

        Effect(int id, long startTime) {
            this.id = id;
            this.startTime = startTime;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private long cutStartTime;
    private long cutEndTime;
    private boolean reverse;
    private List<TXVideoEditConstants.TXRepeat> repeatList;
    private String bgmPath;
    private long bgmStartTime;
    private long bgmEndTime;
    private float videoVolume = 1f;
    private List<TXVideoEditConstants.TXSubtitle> subtitleList;
    private List<TXVideoEditConstants.TXPaster> pasterList;
    private final List<Effect> effects = new ArrayList<>();
    private TXVideoPreviewListener previewListener;
    private TXVideoGenerateListener generateListener;
    private long previewTimeMs;
    private boolean playing;

    public TXVideoEditer(Context context) {
    }

    /**
     * 0 when the file exists, -1 otherwise.
     */
    public int setVideoPath(String path) {
        videoPath = path;
        return !TextUtils.isEmpty(path) && new File(path).isFile() ? 0 : -1;
    }

    public void setCutFromTime(long startTime, long endTime) {
        cutStartTime = startTime;
        cutEndTime = endTime;
    }

    public long getCutStartTime() {
        return cutStartTime;
    }

    public long getCutEndTime() {
        return cutEndTime;
    }

    public void setReverse(boolean isReverse) {
        reverse = isReverse;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setRepeatPlay(List<TXVideoEditConstants.TXRepeat> list) {
        repeatList = list;
    }

    public List<TXVideoEditConstants.TXRepeat> getRepeatList() {
        return repeatList;
    }

    /**
     * null clears the music and gives 0. A file that is missing, or not mp3, m4a, aac or wav, gives -1.
     */
    public int setBGM(String path) {
        if (path == null) {
            bgmPath = null;
            return 0;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        boolean audio = lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".aac") || lower.endsWith(".wav");
        if (!audio || !new File(path).isFile()) {
            return -1;
        }
        bgmPath = path;
        return 0;
    }

    public String getBGMPath() {
        return bgmPath;
    }

    public void setBGMStartTime(long startTime, long endTime) {
        bgmStartTime = startTime;
        bgmEndTime = endTime;
    }

    public long getBGMStartTime() {
        return bgmStartTime;
    }

    public long getBGMEndTime() {
        return bgmEndTime;
    }

    public void setBGMAtVideoTime(long videoTime) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setSubtitleList(List<TXVideoEditConstants.TXSubtitle> list) {
        subtitleList = list;
    }

    public List<TXVideoEditConstants.TXSubtitle> getSubtitleList() {
        return subtitleList;
    }

    public void setPasterList(List<TXVideoEditConstants.TXPaster> list) {
        pasterList = list;
    }

    public List<TXVideoEditConstants.TXPaster> getPasterList() {
        return pasterList;
    }

    public void setAnimatedPasterList(List<TXVideoEditConstants.TXAnimatedPaster> list) {
    }

    public void startEffect(int effectId, long startTime) {
        effects.add(new Effect(effectId, startTime));
    }

    /**
     * Ends the latest open effect with this id.
     */
    public void stopEffect(int effectId, long endTime) {
        for (int i = effects.size() - 1; i >= 0; i--) {
            Effect effect = effects.get(i);
            if (effect.id == effectId && effect.endTime < 0) {
                effect.endTime = endTime;
                return;
            }
        }
    }

    public void deleteAllEffect() {
        effects.clear();
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public void refreshOneFrame() {
    }

    /**
     * Delivers count solid bitmaps of width x height on a worker thread, evenly spread over the cut
     * range (or the whole video when no cut is set).
     */
    public void getThumbnail(final int count, final int width, final int height, boolean fast, final TXThumbnailListener listener) {
        if (listener == null || count <= 0) {
            return;
        }
        final long start = cutStartTime;
        final long span = Math.max(0, cutEndTime - cutStartTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    // Each thumbnail is a plain bitmap, dark and light grey in turn, where the SDK
                    // decodes real frames from the video.
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(i % 2 == 0 ? Color.DKGRAY : Color.GRAY);
                    listener.onThumbnail(i, start + span * i / count, bitmap);
                }
            }
        }, "TXVideoEditer-thumbnail").start();
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void startPlayFromTime(long startTime, long endTime) {
        playing = true;
        previewTimeMs = startTime;
        // The start position is reported once and never advances, where the SDK keeps reporting
        // progress while playback runs; endTime is ignored.
        reportPreview();
    }

    public void pausePlay() {
        playing = false;
    }

    public void resumePlay() {
        playing = true;
        reportPreview();
    }

    public void stopPlay() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void reportPreview() {
        if (previewListener != null) {
            previewListener.onPreviewProgress((int) previewTimeMs);
        }
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    /**
     * Writes outputPath on a worker thread and reports progress and completion on the main thread.
     */
    public void generateVideo(int videoCompressed, final String outputPath) {
        // videoCompressed is ignored here, where the SDK uses it to choose the output resolution.
        final String source = videoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                try {
                    File out = new File(outputPath);
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    long total = new File(source).length();
                    try (InputStream in = new FileInputStream(source); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[64 * 1024];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                            done += n;
                            postProgress(total == 0 ? 1f : (float) done / total);
                        }
                    }
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
                    result.descMsg = "ok";
                } catch (Exception e) {
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                    result.descMsg = String.valueOf(e.getMessage());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generateListener != null) {
                            generateListener.onGenerateComplete(result);
                        }
                    }
                });
            }
        }, "TXVideoEditer-generate").start();
    }

    private void postProgress(final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generateListener != null) {
                    generateListener.onGenerateProgress(progress);
                }
            }
        });
    }

    public void release() {
        playing = false;
        previewListener = null;
        generateListener = null;
    }
}
