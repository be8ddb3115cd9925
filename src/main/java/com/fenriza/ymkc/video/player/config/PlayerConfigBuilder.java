/*
 * Collects playback flags through chained calls and passes them to PlayerConfig in build. Each
 * setter only moves a flag away from its default, so a fresh builder yields looping off and audio
 * focus on.
 */
package com.fenriza.ymkc.video.player.config;

/**
 * 播放器配置构建器：默认不循环、申请音频焦点
 */
public class PlayerConfigBuilder {

    private boolean looping;
    private boolean audioFocus = true;

    public PlayerConfigBuilder setLooping() {
        looping = true;
        return this;
    }

    public PlayerConfigBuilder disableAudioFocus() {
        audioFocus = false;
        return this;
    }

    /**
     * 使用 SurfaceView 渲染。IjkVideoView 的画面本就画在 SurfaceView（VideoView）上，这里无需另记
     */
    public PlayerConfigBuilder usingSurfaceView() {
        return this;
    }

    public PlayerConfig build() {
        return new PlayerConfig(looping, audioFocus);
    }
}
