package com.fenriza.ymkc.helper.network;

/**
 * 视频播放设置
 */
public class PlayConfig {

    /**
     * 移动网络下是否自动播放，默认不播
     */
    public static boolean allowMobilePlay = false;
}
