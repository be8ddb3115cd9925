/*
 * Overlay view that switches the attached player between pause and resume on each tap.
 */
package com.fenriza.ymkc.media.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenriza.ymkc.video.player.IjkVideoView;

/**
 * 播放控制层：盖在画面上，点一下暂停，再点一下继续
 */
public class VideoPlayerController extends FrameLayout {

    private IjkVideoView player;

    public VideoPlayerController(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setMediaPlayer has been called, taps do nothing.
                if (player == null) return;
                // The choice is made from isPlaying at tap time, so a player that is not playing
                // for any reason gets resume.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.resume();
                }
            }
        });
    }

    /**
     * 由 IjkVideoView.setVideoController 调用
     */
    public void setMediaPlayer(IjkVideoView player) {
        this.player = player;
    }
}
