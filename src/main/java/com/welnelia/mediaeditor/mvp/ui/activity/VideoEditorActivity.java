/*
 * Hosts video editing around a UGCKitVideoEdit view. initData reads the path, resolution and
 * bitrate from the launching intent, gives the path to the editor and applies a config. onResume
 * attaches editListener and starts the editor, and onPause stops it and detaches the listener, so
 * edit results only arrive while the screen is in front. A finished edit opens
 * TCEditPreviewActivity with the output and cover paths and closes this screen. Thumbnail
 * callbacks reach the timeline through thumbnailHandler, and HistoryOperationManager is set up and
 * torn down with the activity.
 */
package com.welnelia.mediaeditor.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.ugckit.UGCKitVideoEdit;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.editer.IVideoEditKit;
import com.tencent.qcloud.ugckit.module.editer.IVideoThumbnailAddListener;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;
import com.tencent.qcloud.ugckit.module.effect.IPlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.TimelineViewUtil;
import com.tencent.qcloud.ugckit.module.history.HistoryOperationManager;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.R2;
import com.welnelia.mediaeditor.videoediter.TCEditPreviewActivity;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.view.widget.TitleBarLayout;

import java.util.ArrayList;

public class VideoEditorActivity extends BaseActivity{
    private static final String TAG = VideoEditorActivity.class.getSimpleName();
    @BindView(R2.id.video_edit)
    UGCKitVideoEdit mUGCKitVideoEdit;
    @BindView(R2.id.play_control_layout)
    PlayControlLayout mPlayControlLayout;
    @BindView(R2.id.timeline_view)
    TimeLineView mTimeLineView; //预览底部工具栏

    private ArrayList<String> filePaths;
    private String                    videoPath;
    // message 992: a thumbnail was added, refresh the timeline progress view
    private Handler                   thumbnailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 992) {
                if (mTimeLineView != null) {
                    mTimeLineView.notifyProgressView();
                }
            }
        }
    };
    private int                       videoBitrate;
    /**
     * -1 means unset, and applyEditConfig then keeps the config default. initData defaults to 3,
     * so it only stays -1 if a caller passes -1.
     */
    private int resolution = -1;
    private int pendingCount;

    @Override
    protected int createViewLayoutId() {
       return R.layout.activity_video_editor;
    }

    /**
     * Both onEditCanceled and openPreview end here, so the editor is released before the activity
     * closes; the null check covers a finish before the view is bound.
     */
    @Override
    public void finish() {
        if (mUGCKitVideoEdit != null) {
            mUGCKitVideoEdit.release();
        }
        super.finish();
    }

    /**
     * Re-initialises the player after any screen returns a result, whatever the request or result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUGCKitVideoEdit.initPlayer();
    }

    /**
     * super is not called, so the activity does not close here on its own; it is editListener's
     * onEditCanceled that finishes it.
     */
    @Override
    public void onBackPressed() {
        mUGCKitVideoEdit.backPressed();
    }

    /**
     * 配置titleBar
     */
    private void setupTitleBar() {
        // The title bar belongs to the editor view, so this needs mUGCKitVideoEdit bound; the
        // right icon is hidden, and the right title becomes a styled next button.
        final TitleBarLayout titleBar = mUGCKitVideoEdit.getTitleBar();
        final ImageView leftIcon = titleBar.getLeftIcon();
        leftIcon.setImageResource(R.mipmap.icon_write_back);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_23232B));


        final TextView middleTitle = titleBar.getMiddleTitle();
        middleTitle.setTextColor(Color.WHITE);
        middleTitle.setText(R.string.md_cutting);

        final ImageView rightIcon = titleBar.getRightIcon();
        rightIcon.setVisibility(View.GONE);


        final TextView rightTitle = titleBar.getRightTitle();
        rightTitle.setText(R.string.md_next);
        rightTitle.setTextColor(Color.WHITE);
        rightTitle.setBackgroundResource(R.drawable.public_shape_solid_1082ff_radius_4);

    }
    /**
     * 将UI参数传递到UGCKitEditConfig
     */
    private void applyEditConfig() {
        // initPlayer runs after initData has set the video path. Example: an intent with
        // resolution 1 and no bitrate gives config resolution 1 and the config's own bitrate.
        mUGCKitVideoEdit.initPlayer();

        UGCKitEditConfig config = new UGCKitEditConfig();
        config.isPublish = false;
        // 0 is what initData reads when no bitrate extra is given, so the config default is kept.
        if (videoBitrate != 0) {
            config.videoBitrate = videoBitrate;
        }
        if (resolution != -1) {
            config.resolution = resolution;
        }
        // Cover generation supplies result.coverPath, which openPreview forwards as coverpath.
        config.isCoverGenerate = true;
        config.isSaveToDCIM = true;
        mUGCKitVideoEdit.setConfig(config);
    }

    @Override
    protected void onDestroy() {
        // Pending thumbnail messages are dropped and the field is nulled, so the thumbnail
        // listener finds no handler and sends nothing afterwards; the history shutdown pairs with
        // init in initData.
        super.onDestroy();
        if (thumbnailHandler != null) {
            thumbnailHandler.removeCallbacksAndMessages(null);
            thumbnailHandler = null;
        }
        HistoryOperationManager.getInstance().onDestory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and detaching here, then reattaching in onResume, keeps edit callbacks away
        // from a paused activity.
        if (mUGCKitVideoEdit != null) {
            mUGCKitVideoEdit.stop();
            mUGCKitVideoEdit.setOnVideoEditListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is prepared and editListener attached before start, so the listener is in
        // place when editing runs; the history popup is rebuilt with this activity on each resume.
        if (mUGCKitVideoEdit != null) {
            mUGCKitVideoEdit.initPlayerLayout();
            mUGCKitVideoEdit.setOnVideoEditListener(editListener);
            mUGCKitVideoEdit.start();
        }
        HistoryOperationManager.getInstance().initHistorysPopupwindow(this);
    }

    /**
     * Each toolbar handler passes its own effect type to openEffectPage: edit 8, music 1, subtitle
     * 6, effects 2, paster 5.
     */
    @OnClick(R2.id.tv_edit)
    void onEditClick(View v) {
        openEffectPage(8);
    }

    @OnClick(R2.id.tv_music)
    void onMusicClick(View v) {
        openEffectPage(1);
    }

    @OnClick(R2.id.tv_subtitle)
    void onSubtitleClick(View v) {
        openEffectPage(6);
    }

    @OnClick(R2.id.tv_effects)
    void onEffectsClick(View v) {
        openEffectPage(2);
    }

    @OnClick(R2.id.tv_paster)
    void onPasterClick(View v) {
        openEffectPage(5);
    }

    /**
     * Starts VideoEffectActivity for the type, with 2 as the third argument, and turns off the
     * enter and exit animations.
     */
    private void openEffectPage(int effectType) {
        VideoEffectActivity.start(this, effectType, 2);
        overridePendingTransition(0, 0);
    }

    /**
     * Extras are read first because applyEditConfig uses these fields. A missing resolution
     * becomes 3 and a missing bitrate 0; a null or empty path skips setVideoPath, as with
     * startWithResolution.
     */
    @Override
    public void initData() {
        resolution = getIntent().getIntExtra("resolution", 3);
        videoBitrate = getIntent().getIntExtra("record_config_bite_rate", 0);
        videoPath = getIntent().getStringExtra("key_video_editer_path");
        if (!TextUtils.isEmpty(videoPath)) {
            mUGCKitVideoEdit.setVideoPath(videoPath);
        }

        applyEditConfig();

        //timelineview
        mTimeLineView.initVideoProgressLayout();
        mTimeLineView.updateUIByFragment(5);
        mPlayControlLayout.updateUIByFragment(5);
        TimelineViewUtil.getInstance().setTimelineView(mTimeLineView);

        HistoryOperationManager.getInstance().init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupTitleBar();
        mTimeLineView.showAddMediaBtn(true);
    }

    @Override
    public void initListener() {
        if (mUGCKitVideoEdit != null) {
            // The callback does not touch the timeline; it posts message 992, which handleMessage
            // turns into a timeline refresh on the handler's thread. The field is read into a
            // local once, so a null set by onDestroy cannot arrive between the check and the send.
            mUGCKitVideoEdit.setThumbnailAddListener(new IVideoThumbnailAddListener() {
                @Override
                public void addThumbnailBitmap(int timelineWidth, int timelineBitmapHeight) {
                    Message message = new Message();
                    message.what = 992;
                    Handler handler = thumbnailHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            });
        }
        //history
        mPlayControlLayout.setListener(new IPlayControlLayout.Listener() {
            @Override
            public void onHistoryLastSetp(View v) {
                HistoryOperationManager.getInstance().showHistorysPopupwindow(v);
            }

            @Override
            public void onHistoryNextSetp(View v) {
            }
        });

    }



    /**
     * VideoEditerSDK回调
     */
    private IVideoEditKit.OnEditListener editListener = new IVideoEditKit.OnEditListener() {
        @Override
        public void onEditCompleted(UGCKitResult result) {
            openPreview(result);
        }

        @Override
        public void onEditCanceled() {
            finish();
        }
    };



    /**
     * 打开上屏预览页面
     * @param result
     */
    private void openPreview(UGCKitResult result) {
        // The output path goes under the same key initData reads; finish runs after startActivity,
        // so the editor is released while the preview opens.
        Intent intent = new Intent(getApplicationContext(), TCEditPreviewActivity.class);
        intent.putExtra("key_video_editer_path", result.outputPath);
        intent.putExtra("coverpath", result.coverPath);
        startActivity(intent);
        finish();
    }

    /**
     * All entry points go through initData, which reads the same extra keys.
     */
    public static void startWithPath(Context context, String videoPath, int resolution) {
        // No bitrate extra is sent, so initData reads 0 and the config keeps its default.
        Intent intent = new Intent(context, VideoEditorActivity.class);
        intent.putExtra("key_video_editer_path", videoPath);
        intent.putExtra("resolution", resolution);
        context.startActivity(intent);
    }

    public static void startWithFiles(Context context, ArrayList<String> filePaths) {
        Intent intent = new Intent(context, VideoEditorActivity.class);
        intent.putExtra("filePaths", filePaths);
        intent.putExtra("resolution", 3);
        context.startActivity(intent);
    }

    public static void startWithResolution(Context context, int resolution) {
        Intent intent = new Intent(context, VideoEditorActivity.class);
        intent.putExtra("resolution", resolution);
        context.startActivity(intent);
    }
}
