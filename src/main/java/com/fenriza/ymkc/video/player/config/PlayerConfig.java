/*
 * An immutable pair of playback flags; the package-private constructor means instances come from
 * PlayerConfigBuilder.build.
 */
package com.fenriza.ymkc.video.player.config;

/**
 * 播放器配置，由 PlayerConfigBuilder 生成
 */
public class PlayerConfig {

    /**
     * 播完后从头循环
     */
    public final boolean looping;

    /**
     * 播放时是否申请音频焦点
     */
    public final boolean audioFocus;

    PlayerConfig(boolean looping, boolean audioFocus) {
        this.looping = looping;
        this.audioFocus = audioFocus;
    }
}
