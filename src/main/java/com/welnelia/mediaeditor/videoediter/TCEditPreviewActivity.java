/*
 * Preview screen for an edited video. It reads the video path and the cover path from intent
 * extras. It shows the path as text, loads the cover image when one is given, and starts playing
 * the video right away. Its only control is a back button that closes the screen.
 */
package com.welnelia.mediaeditor.videoediter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.ImageLoader;
import com.welnelia.mediaeditor.R;

import java.io.File;

/**
 * 生成视频的预览页：播放 key_video_editer_path 的视频，显示封面 coverpath 和视频路径
 */
public class TCEditPreviewActivity extends BaseActivity {

    private String videoPath;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_edit_preview;
    }

    /**
     * Nothing is set up here; all views are looked up in initData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        videoPath = getIntent().getStringExtra("key_video_editer_path");
        String coverPath = getIntent().getStringExtra("coverpath");
        TextView pathView = findViewById(R.id.tv_video_path);
        // Shows the raw path, or empty text when the extra is missing.
        pathView.setText(videoPath);
        ImageView coverView = findViewById(R.id.iv_cover);
        // Without a cover path, the image view keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(coverPath)) {
            ImageLoader.getInstance().loadFile(new File(coverPath), coverView);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            VideoView videoView = findViewById(R.id.video_view);
            videoView.setVideoPath(videoPath);
            // Playback starts as soon as the path is bound, without waiting for the user.
            videoView.start();
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
