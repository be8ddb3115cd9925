/*
 * Puts a platform VideoView centred in a FrameLayout, with an optional controller overlay on top.
 * The opened flag ties the calls together: start opens the stored url only when nothing is opened
 * yet, and pause, resume and isPlaying act only while opened. release stops playback and clears
 * the flag, so the next start reopens the same url. setUrl releases before storing a different
 * url, and playerConfig is read when start opens a url and when the player is prepared.
 */
package com.fenriza.ymkc.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.ymkc.media.controller.VideoPlayerController;
import com.fenriza.ymkc.video.player.config.PlayerConfig;
import com.fenriza.ymkc.video.player.config.PlayerConfigBuilder;

/**
 * 视频播放控件：画面和解码交给系统的 VideoView（MediaPlayer），控制层盖在画面之上
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    private final VideoView videoView;
    private VideoPlayerController controller;
    /**
     * Builder defaults give no looping and audio focus on; setPlayerConfig replaces this, and the
     * new value takes effect at the next open or prepare.
     */
    private PlayerConfig playerConfig = new PlayerConfigBuilder().build();
    private String url;
    /**
     * 当前地址是否已交给 VideoView 打开
     */
    private boolean opened;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set at prepare time because that is when this MediaPlayer is handed
                // over; the config current at that moment applies.
                mp.setLooping(playerConfig.looping);
            }
        });
        // 出错只记日志，不弹系统的“无法播放”对话框
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.debug(TAG, "play error " + what + "/" + extra + ": " + url);
                return true;
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 换地址时先停掉正在播的；null 清空地址
     */
    public void setUrl(String url) {
        // Setting the same url again, null included, leaves the current playback untouched.
        if (TextUtils.equals(this.url, url)) return;
        release();
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 没有地址时不播；释放过的播放器会重新打开同一地址
     */
    public void start() {
        if (TextUtils.isEmpty(url)) return;
        // Order matters here: focus mode first, then the URI, then opened is set, so later starts
        // only resume the opened media.
        if (!opened) {
            videoView.setAudioFocusRequest(playerConfig.audioFocus ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_NONE);
            videoView.setVideoURI(Uri.parse(url));
            opened = true;
        }
        videoView.start();
    }

    public void pause() {
        if (opened) videoView.pause();
    }

    /**
     * 只继续已经 start 过的播放，不会打开新地址
     */
    public void resume() {
        // Skipping start while already playing makes repeated resume calls harmless.
        if (opened && !videoView.isPlaying()) videoView.start();
    }

    public boolean isPlaying() {
        return opened && videoView.isPlaying();
    }

    /**
     * 停止并释放 MediaPlayer，地址保留
     */
    public void release() {
        if (opened) {
            // stopPlayback frees the MediaPlayer; url is kept, so a later start opens it again
            // from the beginning.
            videoView.stopPlayback();
            opened = false;
        }
    }

    /**
     * 画面比例。只有默认比例 0：保持视频宽高比居中显示，构造时已经生效（VideoView 按宽高比测量）
     */
    public void setScreenScale(int screenScale) {
    }

    public void setVideoController(VideoPlayerController controller) {
        // Only one controller is kept: the previous one is removed, and the new one is added last,
        // which puts it above the VideoView.
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }
}
