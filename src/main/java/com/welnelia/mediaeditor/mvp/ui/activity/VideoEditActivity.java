/*
 * Hosts the video editing screen: it opens a video, a saved draft, or a still image that FFmpeg
 * first converts to MP4, and shows it with a timeline where the user adds pasters, bubble
 * subtitles, background music, recorded audio, motion effects and cuts. Every edit follows the
 * same path: a view or manager entry is created and keyed by a millisecond timestamp, a range
 * slider with that same timestamp is added to the timeline, saveEffectsToManager copies view state
 * into the singleton info managers, recordHistory pushes an undo entry, and applyEffectsToVideo
 * hands the result to the editer. The nested EditEventListener receives every panel, slider,
 * dialog and history callback, and it also rebuilds views from history entries. The main state
 * shared across these steps is the singleton managers plus the rangeStartMs/rangeEndMs pair, which
 * each new slider reads.
 */
package com.welnelia.mediaeditor.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;
import com.tencent.qcloud.ugckit.component.bubbleview.BubbleView;
import com.tencent.qcloud.ugckit.component.bubbleview.BubbleViewFactory;
import com.tencent.qcloud.ugckit.component.bubbleview.BubbleViewParams;
import com.tencent.qcloud.ugckit.component.dialogfragment.TCWordInputDialog;
import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerView;
import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerViewGroup;
import com.tencent.qcloud.ugckit.component.timeline.RangeSliderViewContainer;
import com.tencent.qcloud.ugckit.component.timeline.VideoProgressController;
import com.tencent.qcloud.ugckit.module.PlayerManagerKit;
import com.tencent.qcloud.ugckit.module.VideoGenerateKit;
import com.tencent.qcloud.ugckit.module.autoffmpege.FFmpegCommand;
import com.tencent.qcloud.ugckit.module.cut.TcCutInfo;
import com.tencent.qcloud.ugckit.module.cut.VideoPlayLayout;
import com.tencent.qcloud.ugckit.module.effect.IFloatLayerView;
import com.tencent.qcloud.ugckit.module.effect.IPlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.TimelineViewUtil;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.bgm.TCMusicInfo;
import com.tencent.qcloud.ugckit.module.effect.bgm.TcMusicManager;
import com.tencent.qcloud.ugckit.module.effect.bgm.record.RecordFileUtil;
import com.tencent.qcloud.ugckit.module.effect.bgm.view.IEditMusicPannel;
import com.tencent.qcloud.ugckit.module.effect.bgm.view.RecordPannel;
import com.tencent.qcloud.ugckit.module.effect.bgm.view.TCEditMusicPannel;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleInfo;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleManager;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleViewInfo;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCSubtitleInfo;
import com.tencent.qcloud.ugckit.module.effect.motion.TCMotionItem;
import com.tencent.qcloud.ugckit.module.effect.motion.TCMotionViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.paster.AnimatedPasterConfig;
import com.tencent.qcloud.ugckit.module.effect.paster.TCPasterViewInfo;
import com.tencent.qcloud.ugckit.module.effect.paster.TCPasterViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.paster.view.PasterView;
import com.tencent.qcloud.ugckit.module.effect.paster.view.TCPasterOperationViewFactory;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.TemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TcMotionInfo;
import com.tencent.qcloud.ugckit.module.effect.template.cut.VideoEditorCutPannel;
import com.tencent.qcloud.ugckit.module.history.HistoryOperationManager;
import com.tencent.qcloud.ugckit.module.history.IHistoryOperationListener;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.utils.DialogUtil;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.welnelia.database.bean.VideoDraftPaster;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.R2;
import com.welnelia.mediaeditor.mvp.presenter.VideoEditPresenter;
import com.welnelia.mediaeditor.paster.VideoEditView;
import com.welnelia.mediaeditor.mvp.ui.dialog.EffectOperationMenu;
import com.welnelia.mediaeditor.videoediter.TCEditPreviewActivity;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.TitleBarLayout;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Effect types are plain ints throughout: 6 is bubble subtitles, 5 is pasters, 1 is music, 2 is
 * motion effects and 8 is cutting. These same codes select the effect menu, the history entries,
 * the range sliders and the editer calls, so a new type must be handled consistently in all of the
 * switch statements below.
 */
public class VideoEditActivity extends BaseActivity implements VideoEditView, EffectOperationMenu.OperationSelectListener {

    private static final String TAG = "VideoEditActivity";

    @BindView(R2.id.titleBar_layout)
    TitleBarLayout mTitleBar;

    @BindView(R2.id.paster_container)
    FloatLayerViewGroup mPasterContainer;

    @BindView(R2.id.bubble_container)
    FloatLayerViewGroup mBubbleContainer;

    @BindView(R2.id.video_play_layout)
    VideoPlayLayout mVideoPlayLayout;

    @BindView(R2.id.play_control_layout)
    PlayControlLayout mPlayControlLayout;

    @BindView(R2.id.timeline_view)
    TimeLineView mTimeLineView;

    @BindView(R2.id.editor_cut_pannel)
    VideoEditorCutPannel mVideoCutPannel;

    @BindView(R2.id.edit_music_pannel)
    TCEditMusicPannel mEditMusicPannel;

    @BindView(R2.id.template_pannel)
    TemplatePannel mTemplatePannel;

    @BindView(R2.id.record_pannel)
    RecordPannel mRecordPannel;


    private EffectOperationMenu effectMenuDialog;
    private TXVideoEditer editer;
    /**
     * The range in milliseconds that the next created effect will cover. Each creator sets these
     * fields immediately before addEffectRangeSlider or setStartToEndTime reads them. Examples are
     * resetSelectionRange, the history replay, the music and motion handlers, and the
     * record-complete message. Anything that reorders those steps would give the slider a stale
     * range.
     */
    private long            rangeStartMs;
    private long            rangeEndMs;
    /**
     * Length of the editable video in milliseconds, computed in initEditor as the cutter end time
     * minus the cutter start time. It is the upper bound for new ranges, for music end times and
     * for every slider width.
     */
    private long            totalDuration;
    private TCWordInputDialog wordInputDialog;
    private VideoEditPresenter   presenter;
    /**
     * Last playback position reported by onPreviewProgress. resetSelectionRange starts new pasters
     * and bubbles here, so they appear at the frame the user is looking at.
     */
    private int                  previewTimeMs;

    /**
     * Cached from the timeline in initTimeline. It stays null until initEditor has run, which
     * matters on the image-conversion path, where initEditor only runs after FFmpeg finishes.
     */
    private VideoProgressController progressController;
    private EditEventListener eventListener;

    /**
     * Message codes handled by the handler below. The record-complete code carries a MusicInfo in
     * msg.obj.
     */
    public static final int MSG_THUMBNAIL_REFRESH = 992;
    public static final int MSG_RESERVED_993      = 993;
    public static final int MSG_RECORD_COMPLETE   = 994;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Posting here moves thumbnail and recording results onto that thread before any view is
     * touched.
     */
    private Handler                handler     = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Redraws the timeline's progress strip and the cut panel's thumbnail row, so both
                // pick up the thumbnails loaded so far.
                case MSG_THUMBNAIL_REFRESH:
                    if (mTimeLineView != null) {
                        mTimeLineView.notifyProgressView();
                    }
                    if (mVideoCutPannel!=null) {
                        mVideoCutPannel.notifyThumbnails();
                    }
                    break;
                // Treats a finished recording like picked music. rangeStartMs and rangeEndMs are
                // taken from the recording's own start and end before the slider is built, so the
                // slider covers exactly the recorded span. After that it runs the usual save,
                // history and apply steps and resumes playback.
                case MSG_RECORD_COMPLETE:
                    MusicInfo musicInfo = (MusicInfo) msg.obj;
                    TcMusicManager.getInstance().add(musicInfo);
                    rangeStartMs = musicInfo.getStartTime();
                    rangeEndMs = musicInfo.getEndTime();
                    eventListener.addEffectRangeSlider(1, musicInfo.name, musicInfo.getTimestamp());
                    saveEffectsToManager(1);
                    recordHistory(1);
                    applyEffectsToVideo(1);
                    PlayerManagerKit.getInstance().resumePlay();
                    break;
            }
        }
    };

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_video_edit;
    }

    /**
     * The index and timeMs arguments are not used. Each call just schedules a full refresh
     * message. The handler is copied into a local first because onDestroy sets the field to null.
     */
    @Override
    public void addThumbnailBitmap(int index, int timeMs) {
        VideoEditerSDK.getInstance().getEditThumbnails();
        Message msg = new Message();
        msg.what = MSG_THUMBNAIL_REFRESH;
        Handler refreshHandler = handler;
        if (refreshHandler != null) {
            refreshHandler.sendMessage(msg);
        }
    }

    @Override
    public void showCutPannel() {
        if (mVideoCutPannel != null)
            mVideoCutPannel.show();
    }

    /**
     * super.onBackPressed is never called, so the back key only opens the exit confirmation and
     * never closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.showExitConfirm();
        }
    }

    /**
     * Pending messages are dropped before the handler is nulled, so no refresh or record-complete
     * message reaches destroyed views. The player, generator, telephony and history singletons
     * outlive this activity, so their listeners and state are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mTimeLineView != null) {
            mTimeLineView.onDestory();
        }
        PlayerManagerKit.getInstance().removeAllPreviewListener();
        PlayerManagerKit.getInstance().removeAllPlayStateListener();
        VideoGenerateKit.getInstance().setOnUpdateUIListener(null);
        TelephonyUtil.getInstance().uninitPhoneListener();
        HistoryOperationManager.getInstance().onDestory();
    }

    /**
     * The result's output and cover paths are forwarded to the preview screen, and finish()
     * removes the editor from the back stack.
     */
    @Override
    public void onEditCompleted(UGCKitResult musicInfo) {
        Intent intent = new Intent(VideoEditActivity.this, TCEditPreviewActivity.class);
        intent.putExtra("key_video_editer_path", musicInfo.outputPath);
        intent.putExtra("coverpath", musicInfo.coverPath);
        startActivity(intent);
        finish();
    }

    /**
     * Shows each paster and bubble only while the preview time lies inside its inclusive
     * start..end window. For example, a view spanning 1000..3000 is visible at 1000 and at 3000
     * but invisible at 3001. INVISIBLE keeps the view's layout, so positions survive the toggling.
     */
    @Override
    public void onPreviewProgress(int previewTime) {
        LogUtils.info(TAG,"onPreviewProgress_Time:"+previewTime);
        previewTimeMs = previewTime;
        if (mPasterContainer != null && mPasterContainer.getChildCount() > 0) {
            for (int i = 0; i < (mPasterContainer.getChildCount()); i++) {
                FloatLayerView singleView = mPasterContainer.getOperationView(i);
                long startTime = singleView.getStartTime();
                long endTime = singleView.getEndTime();
                boolean isVisible = (previewTimeMs >= startTime && previewTimeMs <= endTime);
                singleView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (mBubbleContainer != null && mBubbleContainer.getChildCount() > 0) {
            for (int i = 0; i < (mBubbleContainer.getChildCount()); i++) {
                FloatLayerView singleView = mBubbleContainer.getOperationView(i);
                long startTime = singleView.getStartTime();
                long endTime = singleView.getEndTime();
                boolean isVisible = (previewTimeMs >= startTime && previewTimeMs <= endTime);
                singleView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    /**
     * Playback is paused before any menu opens. The number passed to showMenu is the effect type
     * code that later comes back through onOperationSelected.
     */
    @SuppressLint("InvalidR2Usage")
    @OnClick({R2.id.tv_edit, R2.id.tv_effects, R2.id.tv_subtitle, R2.id.tv_music, R2.id.tv_paster})
    public void onViewClick(View v) {
        if (presenter != null)
            presenter.pausePlayback();//暂停
        int id = v.getId();
        if (id == R.id.tv_edit) {//编辑
            effectMenuDialog.showMenu(8, v);
        }  else if (id == R.id.tv_subtitle) {//气泡
            effectMenuDialog.showMenu(6, v);
        } else if (id == R.id.tv_music) {//音乐
            effectMenuDialog.showMenu(1, v);
        } else if (id == R.id.tv_effects) {//特效
            effectMenuDialog.showMenu(2, v);
        } else if (id == R.id.tv_paster) {//贴纸
            effectMenuDialog.showMenu(5, v);
        }
    }

    @Override
    public void initData() {
        // A draft id of 0 means that no draft was passed. If no resolution is given it defaults to
        // 3, and if no bit rate is given it defaults to 0.
        long draftId = getIntent().getLongExtra("INTENT_KEY_VIDEO_DRAFT_ID", 0);
        resolution = getIntent().getIntExtra("resolution", 3);
        bitRate = getIntent().getIntExtra("record_config_bite_rate", 0);
        // 效果管理器是进程级的，先清掉上一次编辑留下的效果
        TCPasterViewInfoManager.getInstance().clear();
        TCBubbleViewInfoManager.getInstance().clear();
        TcMusicManager.getInstance().clean();
        TCMotionViewInfoManager.getInstance().clear();
        // Draft path: the presenter resolves the video path from the draft id, and the editor is
        // initialised before loadDraft runs. The pasters then have a timeline and controller to
        // attach to.
        if (draftId != 0) {
            String pathAt = presenter.getVideoPathAt(draftId);
            videoPath = pathAt;
            initEditor();
            // 恢复草稿的贴纸
            presenter.loadDraft(draftId);
            // Replays each entry that the paster manager holds after loadDraft through
            // onCreateByHistory, which builds a PasterView and a slider for each one.
            // applyEffectsToVideo(5) then sends them to the editer in a single pass.
            for (int i = 0; i < TCPasterViewInfoManager.getInstance().getSize(); i++) {
                eventListener.onCreateByHistory(TCPasterViewInfoManager.getInstance().get(i));
            }
            applyEffectsToVideo(5);
        } else {
            String path = getIntent().getStringExtra("key_video_editer_path");
            videoPath = path;
            // Image path: the still image is converted to result.mp4 in the app's external files
            // directory. A loading dialog is shown, and the method returns early, so initEditor
            // only runs later from runFfmpegCommand's onFinish. presenter.fetchFunCode is not
            // reached on this branch.
            if(FileUtils2.isImageFile(path)){//图转视频处理
                String targetPath = CommonCore.getInstance().getApplication().getExternalFilesDir(null)+ RecordFileUtil.AUDIO_WAV_BASEPATH+"result.mp4";
                String imageToMp4 = FFmpegCommand.photoConversion2Video(path,targetPath,3);
                runFfmpegCommand(imageToMp4);
                showLoading("");
                return;
            }else{
                initEditor();
            }
        }
        presenter.fetchFunCode();
    }

    /**
     * The order matters here. The presenter needs the video path before it loads thumbnails and
     * applies the output config, and the editer, player, timeline and cut panel are only set up
     * after that. totalDuration is computed last, and resetSelectionRange depends on it.
     */
    private void initEditor() {
        //设置视频路径
        presenter.setVideoPath(videoPath);
        presenter.loadThumbnails();
        //设置输出码率
        presenter.applyOutputConfig(resolution, bitRate);
        //获取编辑器
        editer = VideoEditerSDK.getInstance().getEditer();
        //初始化播放控件
        initPlayer();
        //初始化timeline显示控件
        initTimeline();
        //裁剪初始化
        mVideoCutPannel.initData();
        //初始化上一步下一步工具类
        HistoryOperationManager.getInstance().init();
        HistoryOperationManager.getInstance().initHistorysPopupwindow(this);
        presenter.resumePlaybackIfUnlocked();

        // For example, with a cutter start of 2000 and a cutter end of 14000, totalDuration
        // becomes 12000. Because previewTimeMs is still 0 at this point, the first selection range
        // becomes 0..2000.
        long cutterStartTime = VideoEditerSDK.getInstance().getCutterStartTime();
        totalDuration = VideoEditerSDK.getInstance().getCutterEndTime() - cutterStartTime;
        resetSelectionRange();
    }

    /**
     * Builds the effect menu and registers this activity as its listener, so each choice arrives
     * in onOperationSelected.
     */
    private void initEffectDialog() {
        effectMenuDialog = new EffectOperationMenu(this);
        effectMenuDialog.setOperationSelectListener(this);
        effectMenuDialog.initMenu();
    }

    private void initPlayer() {
        if (mVideoPlayLayout != null) {
            mVideoPlayLayout.initPlayerLayout();
        }
    }

    /**
     * Registers the timeline with the shared TimelineViewUtil and caches its progress controller,
     * which is later used to add, find, resize and remove range sliders.
     */
    private void initTimeline() {
        mTimeLineView.initVideoProgressLayout();
        TimelineViewUtil.getInstance().setTimelineView(mTimeLineView);
        if (mTimeLineView != null) {
            progressController = mTimeLineView.getVideoProgressController();
        }
    }

    /**
     * The left icon and the right "next" button are both routed through the presenter: back asks
     * for exit confirmation, and next calls showLoadingProgress.
     */
    private void initTitleBar() {
        mTitleBar.getLeftIcon().setImageResource(R.mipmap.icon_write_back);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null)
                    presenter.showExitConfirm();
            }
        });
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_23232B));
        TextView centerView = mTitleBar.getMiddleTitle();
        centerView.setTextColor(Color.WHITE);
        centerView.setText(R.string.md_cutting);
        ImageView rightIcon = mTitleBar.getRightIcon();
        rightIcon.setVisibility(View.GONE);

        TextView rightTv = mTitleBar.getRightTitle();
        rightTv.setText(R.string.md_next);
        rightTv.setTextColor(Color.WHITE);
        rightTv.setBackgroundResource(R.drawable.public_shape_solid_1082ff_radius_4);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null)
                    presenter.showLoadingProgress();
            }
        });
    }

    /**
     * Builds a two-second window starting at the preview position and shifts it back when it would
     * run past the end. For example, with totalDuration 10000 and a preview at 500, the window is
     * 500..2500. With a preview at 9000, the start 9000 is greater than 8000, so the window
     * becomes 8000..10000.
     */
    private void resetSelectionRange() {
        rangeStartMs = previewTimeMs;
        rangeEndMs = rangeStartMs + 2000;
        if (rangeStartMs > (totalDuration - 2000)) {
            rangeStartMs = totalDuration - 2000;
            rangeEndMs = totalDuration;
        } else if (rangeEndMs > totalDuration) {
            rangeEndMs = totalDuration;
        }
    }



    /**
     * A single callback object for the template, music, record and cut panels, the float-layer
     * containers, the range sliders, the word input dialog, the play controls and the history
     * manager. Effects are matched across views, sliders and manager entries by their creation
     * timestamp, which acts as the effect's id.
     */
    class EditEventListener implements ITemplatePannel.OnPasterItemClickListener, ITemplatePannel.OnSubtitleItemClickListener,
            ITemplatePannel.OnMusicItemClickListener, ITemplatePannel.OnMotionItemClickListener,
            FloatLayerViewGroup.OnItemClickListener,
            IFloatLayerView.IOperationViewClickListener, RangeSliderViewContainer.OnDurationChangeListener,
            TCWordInputDialog.OnWordInputCallback, IEditMusicPannel.MusicChangeListener, VideoEditorCutPannel.OnVideoCutListener,
            IHistoryOperationListener, IPlayControlLayout.Listener,RecordPannel.onRecordPannelListener {

        /**
         * When an existing slider is tapped again, every slider is reset and both float-layer
         * containers become uneditable. Only the view whose timestamp matches the slider is then
         * selected. A music slider instead opens the music edit panel with the manager's current
         * music.
         */
        @Override
        public void onAgainSelect(RangeSliderViewContainer rangeSilder) {//多次点击选中
            if (presenter != null)
                presenter.pausePlayback();//暂停
            int effectType = rangeSilder.getEffectType();
            mTimeLineView.getVideoProgressController().resetRangeSliderView();
            mBubbleContainer.setAllViewUnEditable();
            mPasterContainer.setAllViewUnEditable();
            switch (effectType) {
                case 6://气泡
                    mBubbleContainer.selectOperationView(rangeSilder.getTimestamp());
                    rangeSilder.showEdit();
                    break;

                case 5://贴纸
                    mPasterContainer.selectOperationView(rangeSilder.getTimestamp());
                    rangeSilder.showEdit();
                    break;

                case 1://音乐
                    MusicInfo musicInfo = TcMusicManager.getInstance().getMusicInfo();
                    if (mEditMusicPannel != null) {
                        mEditMusicPannel.setMusicInfo(musicInfo);
                        mEditMusicPannel.show();
                    }
                    break;
            }
        }

        /**
         * Bubbles are found through the container's current selection, while pasters are looked up
         * by the slider's timestamp. Both then get the new window. The views are updated first
         * because saveEffectsToManager rebuilds the manager from the views, and
         * applyEffectsToVideo reads the views again.
         */
        @Override
        public void onDurationChange(RangeSliderViewContainer rangeSilder, long timeStart, long timeEnd) {
            //更新范围
            int effectType = rangeSilder.getEffectType();

            switch (effectType) {
                case 6: {//气泡
                    BubbleView bubbleView = (BubbleView) mBubbleContainer.getSelectedLayerOperationView();
                    if (bubbleView != null) {
                        bubbleView.setStartToEndTime(timeStart, timeEnd);
                    }
                }
                break;
                case 5: {//贴纸
                    PasterView timeFrameView = (PasterView) mPasterContainer.getOperationView(rangeSilder.getTimestamp());
                    if (timeFrameView != null) {
                        timeFrameView.setStartToEndTime(timeStart, timeEnd);
                    }
                }
                break;
            }
            saveEffectsToManager(rangeSilder.getEffectType());
            recordHistory(rangeSilder.getEffectType());
            applyEffectsToVideo(rangeSilder.getEffectType());
        }

        /**
         * Steps back through the history manager. The restored state comes back through the
         * onAdvanceHistory, onCreateByHistory or onRemoveHistory callbacks.
         */
        @Override
        public void onHistoryLastSetp(View v) {
            HistoryOperationManager.getInstance().onLastHistory();
        }

        /**
         * Playback is stopped before the history popup is shown above the tapped view.
         */
        @Override
        public void onHistoryNextSetp(View v) {
            if (presenter != null)
                presenter.stopPlayback();
            HistoryOperationManager.getInstance().showHistorysPopupwindow(v);
        }

        /**
         * Applies a history entry to effects that already exist. Type -1 wipes everything: it
         * clears the managers, removes every float view from both the ViewGroup and its backing
         * list, resets the cutter to 0..totalDuration and removes the sliders for types 2, 1, 5
         * and 6. The other types copy stored geometry, timing or settings back onto the matching
         * view or manager.
         */
        @Override
        public void onAdvanceHistory(BaseEffectInfo effectInfo) {
            LogUtils.info(TAG, "onAdvanceHistory:" + effectInfo.getOpreationName());
            if (effectInfo != null) {
                switch (effectInfo.getType()) {
                    case -1: {//清空全部效果
                        TCPasterViewInfoManager.getInstance().clear();
                        if (mPasterContainer != null && mPasterContainer.getFloatLayerViewList() != null && mPasterContainer.getFloatLayerViewList().size() > 0) {
                            // The iterator removes each view from the container's view hierarchy
                            // and from its tracking list in the same step, so both stay the same
                            // size while the list is walked.
                            Iterator<FloatLayerView> iterator = mPasterContainer.getFloatLayerViewList().iterator();
                            while (iterator.hasNext()) {
                                FloatLayerView floatLayerView = iterator.next();
                                mPasterContainer.removeView(floatLayerView);
                                iterator.remove();
                            }
                        }
                        TCBubbleViewInfoManager.getInstance().clear();
                        if (mBubbleContainer != null && mBubbleContainer.getFloatLayerViewList() != null && mBubbleContainer.getFloatLayerViewList().size() > 0) {
                            Iterator<FloatLayerView> iterator = mBubbleContainer.getFloatLayerViewList().iterator();
                            while (iterator.hasNext()) {
                                FloatLayerView floatLayerView = iterator.next();
                                mBubbleContainer.removeView(floatLayerView);
                                iterator.remove();
                            }
                        }
                        TcMusicManager.getInstance().clean();
                        TCMotionViewInfoManager.getInstance().clear();
                        VideoEditerSDK.getInstance().setCutterStartTimeAndMode(0, totalDuration);
                        //更新progress View
                        mTimeLineView.notifyProgressView();
                        progressController.removeEffectRangeSliderView(2);
                        progressController.removeEffectRangeSliderView(1);
                        progressController.removeEffectRangeSliderView(5);
                        progressController.removeEffectRangeSliderView(6);
                        break;
                    }
                    // Cut mode 0 keeps one span, from the left start to the right end. Cut mode 1
                    // keeps two spans, left start..left end and right start..right end. Either
                    // way, the progress strip is redrawn for the new length.
                    case 8: {//裁剪
                        if (effectInfo instanceof TcCutInfo) {
                            TcCutInfo cutterInfo = (TcCutInfo) effectInfo;
                            VideoEditerSDK.getInstance().setCutMode(cutterInfo.getCutMode());
                            if (cutterInfo.getCutMode() == 0) {
                                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(cutterInfo.getLeftStartTime(), cutterInfo.getRightEndTime());
                            } else if (cutterInfo.getCutMode() == 1) {
                                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(cutterInfo.getLeftStartTime(), cutterInfo.getLeftEndTime(),
                                        cutterInfo.getRightStartTime(), cutterInfo.getRightEndTime());
                            }
                            //更新progress View
                            mTimeLineView.notifyProgressView();
                        }
                        break;
                    }
                    // The bubble bitmap is decoded again from assets using the path stored in the
                    // subtitle params, and the text is set from the entry's label before the
                    // params are applied.
                    case 6: {//气泡

                        if (effectInfo instanceof TCBubbleViewInfo) {
                            TCBubbleViewInfo bubbleViewInfo = (TCBubbleViewInfo) effectInfo;
                            BubbleView bubbleView = (BubbleView) mBubbleContainer.getOperationView(bubbleViewInfo.getTimestamp());
                            if (bubbleView != null) {
                                bubbleView.setCenterX(bubbleViewInfo.getViewCenterX());
                                bubbleView.setCenterY(bubbleViewInfo.getViewCenterY());
                                bubbleView.setCenterPoint(new PointF(bubbleViewInfo.getViewCenterX(), bubbleViewInfo.getViewCenterY()));
                                bubbleView.setImageRotate(bubbleViewInfo.getRotation());
                                bubbleView.setImageScale(bubbleViewInfo.getScale());

                                bubbleView.setStartTime(bubbleViewInfo.getStartTime());
                                bubbleView.setEndTime(bubbleViewInfo.getEndTime());

                                BubbleViewParams viewParams = bubbleViewInfo.getViewParams();
                                viewParams.bubbleBitmap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(viewParams.wordParamsInfo.getBubbleInfo().getBubblePath());
                                viewParams.text = bubbleViewInfo.getLabel();
                                bubbleView.setBubbleParams(viewParams);
                                bubbleView.postInvalidate();
                            }
                        }
                        break;
                    }
                    case 1: {//音乐
                        if (effectInfo instanceof MusicInfo) {
                            MusicInfo musicinfo = (MusicInfo) effectInfo;
                            TcMusicManager.getInstance().add(musicinfo);
                        }
                        break;
                    }
                    case 5: {//贴纸
                        if (effectInfo instanceof TCPasterViewInfo) {
                            TCPasterViewInfo pasterInfo = (TCPasterViewInfo) effectInfo;

                            FloatLayerView targetPasterView = mPasterContainer.getOperationView(pasterInfo.getTimestamp());
                            if (targetPasterView != null) {
                                targetPasterView.setCenterX(pasterInfo.getViewCenterX());
                                targetPasterView.setCenterY(pasterInfo.getViewCenterY());
                                targetPasterView.setCenterPoint(new PointF(pasterInfo.getViewCenterX(), pasterInfo.getViewCenterY()));
                                targetPasterView.setImageRotate(pasterInfo.getRotation());
                                targetPasterView.setImageScale(pasterInfo.getImageScale());
                                targetPasterView.setStartTime(pasterInfo.getStartTime());
                                targetPasterView.setEndTime(pasterInfo.getEndTime());
                                targetPasterView.postInvalidate();
                            }
                        }
                        break;
                    }
                    case 2: {//特效
                        if (effectInfo instanceof TcMotionInfo) {
                            TcMotionInfo motionInfo = (TcMotionInfo) effectInfo;
                            TCMotionViewInfoManager.getInstance().add(
                                    motionInfo.getEffectId(), motionInfo.getTimestamp());
                        }
                        break;
                    }
                }
                // Resizes the matching slider to the restored window relative to totalDuration.
                // For example, 2000..5000 in a 10000 ms video spans from 20% to 50% of the track.
                RangeSliderViewContainer targetRangeView = progressController.getRangeSliderView(effectInfo.getType(), effectInfo.getTimestamp());
                if (targetRangeView != null) {
                    targetRangeView.setWdith(effectInfo.getStartTime(), effectInfo.getEndTime(), totalDuration);
                }
            }

        }

        /**
         * Rebuilds an effect from a history or draft entry. If a view or manager entry with the
         * same timestamp already exists, it delegates to onAdvanceHistory and updates that effect
         * in place. Otherwise it creates a new view or entry and a slider, so replaying the same
         * entry twice never duplicates it.
         */
        @Override
        public void onCreateByHistory(BaseEffectInfo effectInfo) {
            LogUtils.info(TAG,"onCreateByHistory:"+effectInfo.getOpreationName());
            if (effectInfo != null) {
                switch (effectInfo.getType()) {
                    case 8: {//裁剪
                        if (effectInfo instanceof TcCutInfo) {
                            TcCutInfo cutterInfo = (TcCutInfo) effectInfo;
                            VideoEditerSDK.getInstance().setCutMode(cutterInfo.getCutMode());
                            if (cutterInfo.getCutMode() == 0) {
                                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(cutterInfo.getLeftStartTime(), cutterInfo.getRightEndTime());
                            } else if (cutterInfo.getCutMode() == 1) {
                                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(cutterInfo.getLeftStartTime(), cutterInfo.getLeftEndTime(),
                                        cutterInfo.getRightStartTime(), cutterInfo.getRightEndTime());
                            }
                            //更新progress View
                            mTimeLineView.notifyProgressView();
                        }
                        break;
                    }

                    case 6: {//气泡
                        if (effectInfo instanceof TCBubbleViewInfo) {
                            if (mBubbleContainer.getOperationView(effectInfo.getTimestamp()) != null) {
                                onAdvanceHistory(effectInfo);
                            } else {
                                TCBubbleViewInfo bubbleViewInfo = (TCBubbleViewInfo) effectInfo;
                                // The range fields are set from the entry before both
                                // setStartToEndTime and addEffectRangeSlider, so the view and the
                                // slider get the stored window rather than the current selection.
                                rangeStartMs = bubbleViewInfo.getStartTime();
                                rangeEndMs = bubbleViewInfo.getEndTime();
                                BubbleViewParams viewParams = bubbleViewInfo.getViewParams();
                                BubbleView bubbleView = BubbleViewFactory.newOperationView(getActivity());
                                bubbleView.showDelete(false);
                                bubbleView.setCenterX(bubbleViewInfo.getViewCenterX());
                                bubbleView.setCenterY(bubbleViewInfo.getViewCenterY());
                                bubbleView.setStartToEndTime(rangeStartMs, rangeEndMs);
                                bubbleView.setIOperationViewClickListener(this);
                                bubbleView.setTimestamp(bubbleViewInfo.getTimestamp());
                                mBubbleContainer.addOperationView(bubbleView);
                                viewParams.bubbleBitmap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(viewParams.wordParamsInfo.getBubbleInfo().getBubblePath());
                                bubbleView.setBubbleParams(viewParams);
                                addEffectRangeSlider(6, "气泡", bubbleViewInfo.getTimestamp());//添加到progress

                            }
                        }
                        break;
                    }
                    // A new music entry is added and given a slider labelled with the music name.
                    // The slider spans whatever rangeStartMs and rangeEndMs currently hold.
                    case 1: {//音乐
                        if (effectInfo instanceof MusicInfo) {
                            TcMusicManager musicManager = TcMusicManager.getInstance();
                            BaseEffectInfo history = musicManager.getMusicInfo(effectInfo.getTimestamp());
                            if (history != null) {
                                onAdvanceHistory(effectInfo);
                            } else {
                                MusicInfo musicinfo = (MusicInfo) effectInfo;
                                musicManager.add(musicinfo);
                                addEffectRangeSlider(1, "音乐", musicinfo.getTimestamp());
                            }

                        }
                        break;
                    }
                    case 5: {//贴纸
                        if (effectInfo instanceof TCPasterViewInfo) {
                            TCPasterViewInfo pasterViewInfo = (TCPasterViewInfo) effectInfo;

                            // Pasters are matched by timestamp. A new one needs its image decoded
                            // from the stored paster path, and if decoding returns null the method
                            // logs the problem and returns without adding any view or slider.
                            View viewOp = mPasterContainer.getOperationView(effectInfo.getTimestamp());
                            if (viewOp != null) {
                                onAdvanceHistory(effectInfo);
                            } else {
                                Bitmap bmp = BitmapFactory.decodeFile(pasterViewInfo.getPasterPath());
                                LogUtils.info(TAG, "recoverFromManager, info.getPasterPath() = " + pasterViewInfo.getPasterPath());
                                if (bmp == null) {
                                    LogUtils.error(TAG, "recoverFromManager, pasterBitmap is null!");
                                    return;
                                }

                                PasterView pasterView = TCPasterOperationViewFactory.newOperationView(getActivity());
                                pasterView.setImageBitamp(bmp);
                                pasterView.setChildType(pasterViewInfo.getViewType());
                                pasterView.setCenterX(pasterViewInfo.getViewCenterX());
                                pasterView.setCenterY(pasterViewInfo.getViewCenterY());
                                pasterView.setImageRotate(pasterViewInfo.getRotation());
                                pasterView.setImageScale(pasterViewInfo.getImageScale());
                                pasterView.setPasterPath(pasterViewInfo.getPasterPath());
                                pasterView.setIconPath(pasterViewInfo.getIconPath());
                                pasterView.setPasterName(pasterViewInfo.getName());
                                pasterView.showDelete(false);
                                pasterView.showEdit(false);
                                pasterView.setTimestamp(pasterViewInfo.getTimestamp());
                                pasterView.setIOperationViewClickListener(this);
                                // The stored window is copied into the range fields before
                                // addEffectRangeSlider, because the slider's init reads those
                                // fields.
                                rangeStartMs = pasterViewInfo.getStartTime();
                                rangeEndMs = pasterViewInfo.getEndTime();
                                addEffectRangeSlider(5, "贴纸", pasterViewInfo.getTimestamp());
                                mPasterContainer.addOperationView(pasterView);
                            }

                        }
                        break;
                    }

                    // Motion entries are looked up by timestamp in the motion manager. New ones
                    // are added by effect id and get a slider labelled as an effect.
                    case 2: {//特效
                        if (effectInfo instanceof TcMotionInfo) {
                            TCMotionViewInfoManager mViewInfoMananger = TCMotionViewInfoManager.getInstance();
                            BaseEffectInfo history = mViewInfoMananger.getMotionInfo(effectInfo.getTimestamp());
                            if (history != null) {
                                onAdvanceHistory(effectInfo);
                            } else {
                                TcMotionInfo motionInfo = (TcMotionInfo) effectInfo;
                                mViewInfoMananger.add(motionInfo.getEffectId(), motionInfo.getTimestamp());
                                addEffectRangeSlider(2, "特效", motionInfo.getTimestamp());
                            }


                        }
                        break;
                    }

                }
            }

        }

        /**
         * Undoing a creation removes that effect by type and timestamp through removeEffectItem.
         */
        @Override
        public void onRemoveHistory(BaseEffectInfo effectInfo) {
            LogUtils.info(TAG, "onRemoveHistory:" + effectInfo.getOpreationName());
            removeEffectItem(effectInfo.getType(), effectInfo.getTimestamp());
        }

        /**
         * Only bubbles can be edited this way. The dialog opens prefilled with the bubble's
         * current text, and the result comes back through onInputSure.
         */
        @Override//编辑按钮
        public void onEditClick(FloatLayerView floatLayerView) {
            if (floatLayerView instanceof BubbleView) {
                BubbleView bubbleView = (BubbleView) floatLayerView;
                String defaultText = bubbleView.getBubbleParams().text;//默认文案
                showWordInputDialog(defaultText);
            }
        }

        @Override
        public void onDeleteClick() {

        }

        /**
         * Runs after a paster or bubble has been rotated or scaled. Its type is chosen by the
         * view's class, and then the usual save, history and apply steps run.
         */
        @Override
        public void onRotateClick(FloatLayerView floatLayerView) {
            if (floatLayerView instanceof PasterView) {
                saveEffectsToManager(5);
                recordHistory(5);
                applyEffectsToVideo(5);

            } else if (floatLayerView instanceof BubbleView) {
                saveEffectsToManager(6);
                recordHistory(6);
                applyEffectsToVideo(6);
            }
        }

        /**
         * Thumbnail counts are refreshed from the editer before the progress strip is redrawn, so
         * the strip matches the new cut length. Recording type 8 lets the cut be undone.
         */
        @Override
        public void onCutComplete() {//裁剪完成
            if (mTimeLineView != null) {
                int thumbnailCounts = VideoEditerSDK.getInstance().getEditThumbnails().size();
                VideoEditerSDK.getInstance().setThumbnailCounts(thumbnailCounts);
                mTimeLineView.notifyProgressView();
            }
            recordHistory(8);
        }

        /**
         * Restores the cut ranges that were in place before the panel opened, using the same
         * mode-0 and mode-1 rules as the history restore. Playback is stopped while the ranges
         * change and started again afterwards.
         */
        @Override
        public void onCutCancel(int cutMode, long leftCutStart, long leftCutEnd, long rightCutStart, long rightCutEnd) {//裁剪取消
            PlayerManagerKit.getInstance().stopPlay();
            if (cutMode == 1) {
                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(leftCutStart, leftCutEnd,
                        rightCutStart, rightCutEnd);
            } else if (cutMode == 0) {
                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(leftCutStart, rightCutEnd);
            }
            PlayerManagerKit.getInstance().startPlay();
        }

        /**
         * Any open slider selection is cleared and bubbles are made uneditable before the paster
         * is added, so the new paster is the selected, editable view. This matters because
         * recordHistory records only the selected view when it is editable.
         */
        @Override
        public void onPasterItemClick(TCPasterInfo tcPasterInfo, int position) {//贴纸点击
            if (mTemplatePannel != null)
                mTemplatePannel.dismiss();
            if (presenter != null)
                presenter.pausePlayback();//暂停

            if (progressController != null)
                progressController.resetRangeSliderView();
            mBubbleContainer.setAllViewUnEditable();

            addPasterItem(tcPasterInfo);
            saveEffectsToManager(5);
            recordHistory(5);
            applyEffectsToVideo(5);
        }

        /**
         * This is the mirror of the paster flow. The bubble container is shown, pasters are made
         * uneditable and the sliders are reset before the bubble is added and persisted.
         */
        @Override
        public void onSubtitleItemClick(TCBubbleInfo bubbleInfo, int position) {
            if (mBubbleContainer != null)
                mBubbleContainer.setVisibility(View.VISIBLE);
            if (mTemplatePannel != null)
                mTemplatePannel.dismiss();
            if (presenter != null)
                presenter.pausePlayback();//暂停
            mPasterContainer.setAllViewUnEditable();
            if (progressController != null)
                progressController.resetRangeSliderView();
            addSubtitleItem(bubbleInfo);
            saveEffectsToManager(6);
            recordHistory(6);
            applyEffectsToVideo(6);
        }

        /**
         * A motion effect covers the whole video. The range is set to 0..totalDuration before the
         * slider is built, and the current time is used as the new entry's id.
         */
        @Override
        public void onMotionItemClick(TCMotionItem tcMotionItem) {
            if (mTemplatePannel != null)
                mTemplatePannel.dismiss();
            long timestamp = TimeUtils.now();
            int effectId = tcMotionItem.effectID;
            TCMotionViewInfoManager mViewInfoMananger = TCMotionViewInfoManager.getInstance();
            mViewInfoMananger.add(effectId, timestamp);
            rangeStartMs = 0;
            rangeEndMs = totalDuration;
            addEffectRangeSlider(2, "视频特效", timestamp);

            saveEffectsToManager(2);
            recordHistory(2);
            applyEffectsToVideo(2);
        }


        /**
         * Applies the music panel's settings to the manager and to the slider.
         */
        @Override
        public void onMusicEditComplete(float videoVolume, float vocationVolume, long vocationTimeMS, long endTimeMS) {
            LogUtils.info(TAG, String.format("videoVolume:%s bgmVolume:%s bgmStartTime:%s bgmEndTime:%s", videoVolume, vocationVolume, vocationTimeMS, endTimeMS));
            BaseEffectInfo temp = TcMusicManager.getInstance().getMusicInfo();
            // The end time on the video is clamped to totalDuration, while the BGM end time keeps
            // the raw value. For example, with endTimeMS 15000 and a 12000 ms video, the slider
            // spans 0..12000 and bgmEndTime stays 15000. No save step runs here because music
            // lives directly in TcMusicManager.
            long end = (endTimeMS > totalDuration ? totalDuration : endTimeMS);
            TcMusicManager.getInstance().setVideoVolume(videoVolume);
            TcMusicManager.getInstance().setBgmVolume(vocationVolume);
            TcMusicManager.getInstance().setBgmStartTime(vocationTimeMS);
            TcMusicManager.getInstance().setBgmEndTime(endTimeMS);
            TcMusicManager.getInstance().setEndTime(end);
            RangeSliderViewContainer sliderContainer = progressController.getRangeSliderView(1, temp.getTimestamp());
            sliderContainer.setWdith(0, end, totalDuration);
            recordHistory(1);
            applyEffectsToVideo(1);
        }

        /**
         * Removes the single music slider and clears the music manager, then records and applies
         * type 1. When the manager returns no music, recordHistory stores a blank MusicInfo and
         * applyEffectsToVideo calls setBGM(null).
         */
        @Override
        public void onMusicDelete() {
            ToastUtils.show("onMusicDelete");
            removeEffectItem(1, TcMusicManager.getInstance().getMusicInfo().getTimestamp());
            recordHistory(1);
            applyEffectsToVideo(1);
        }

        @Override
        public void onMusicReplace() {
            ToastUtils.show("替换功能待开发");

        }

        /**
         * MediaPlayer is used only to read the clip duration and is released right after. If
         * preparing throws IOException, the music is not added.
         */
        @Override//点击模板中的音乐回调
        public void onMusicItemClick(TCMusicInfo musicInfo, int position) {
            ToastUtils.show(musicInfo.name);
            if (mTemplatePannel != null)
                mTemplatePannel.dismiss();
            if (presenter != null)
                presenter.stopPlayback();
            long timestamp = TimeUtils.now();
            // A music item without a local path is rejected before any MediaPlayer is created.
            if (TextUtils.isEmpty(musicInfo.localPath)) {
                ToastUtils.show("音频文件有误");
                return;
            }
            // New music starts at the beginning of the video at half volume for both the video and
            // the BGM. It plays from the clip's start until the clip's full duration, and its end
            // on the video is totalDuration.
            MusicInfo info = new MusicInfo(1);
            info.path = musicInfo.localPath;
            info.name = musicInfo.name;
            info.position = position;
            info.setTimestamp(timestamp);
            info.setStartTime(0);
            info.videoVolume = 0.5f;
            info.bgmVolume = 0.5f;
            info.bgmStartTime = 0;
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(musicInfo.localPath);
                mediaPlayer.prepare();
                info.duration = mediaPlayer.getDuration();
                info.bgmEndTime = mediaPlayer.getDuration();
                info.setEndTime(totalDuration);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("音频文件有误");
                return;
            } finally {
                mediaPlayer.release();
            }
            TcMusicManager.getInstance().add(info);
            rangeStartMs = 0;
            // The slider is clamped to the video. For example, a 30000 ms clip on a 12000 ms video
            // gives a slider of 0..12000, while a 5000 ms clip gives 0..5000.
            rangeEndMs = (info.bgmEndTime > totalDuration) ? totalDuration : info.bgmEndTime;
            addEffectRangeSlider(1, info.name, timestamp);//添加progress
            saveEffectsToManager(1);
            recordHistory(1);
            applyEffectsToVideo(1);

        }


        /**
         * Builds a slider for the current rangeStartMs..rangeEndMs, passed as a start plus a
         * length. For example, 1000..3000 becomes a start of 1000 with a length of 2000. The
         * slider is tagged with the effect's type and timestamp so later lookups and removals can
         * find it. The playhead then moves to the range start, and nothing happens while
         * progressController is still null.
         */
        private void addEffectRangeSlider(int type, String actionName, long timestamp) {
            if (progressController != null) {
                RangeSliderViewContainer rangeSliderViewContainer = new RangeSliderViewContainer(getActivity());
                rangeSliderViewContainer.setTimestamp(timestamp);
                rangeSliderViewContainer.setEffectType(type);
                rangeSliderViewContainer.setLabelText(actionName);
                rangeSliderViewContainer.init(progressController, rangeStartMs, (rangeEndMs - rangeStartMs), totalDuration);
                rangeSliderViewContainer.setDurationChangeListener(this);
                progressController.addRangeSliderView(type, rangeSliderViewContainer);
                progressController.setCurrentTimeMs(rangeStartMs);
            }
        }

        @Override
        public void onInputCancel() {
        }

        /**
         * Dropping the dialog reference makes showWordInputDialog create a fresh dialog next time.
         * The new text goes onto the selected bubble, its bitmap is reloaded from assets and the
         * params are reapplied. Here the history is recorded before the save step.
         */
        @Override
        public void onInputSure(String inputWords) {
            if (wordInputDialog != null)
                wordInputDialog = null;
            BubbleView bubbleView = (BubbleView) mBubbleContainer.getSelectedLayerOperationView();
            int currentViewIndex = mBubbleContainer.getSelectedViewIndex();
            if (bubbleView == null)
                return;
            BubbleViewParams viewParams = bubbleView.getBubbleParams();
            viewParams.text = inputWords;
            viewParams.bubbleBitmap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(viewParams.wordParamsInfo.getBubbleInfo().getBubblePath());
            bubbleView.setBubbleParams(viewParams);
            recordHistory(6);
            saveEffectsToManager(6);
            applyEffectsToVideo(6);
        }

        /**
         * Bubbles and pasters are removed by timestamp. For music and motion the whole manager is
         * cleared regardless of timestamp. In every case only the slider with the given type and
         * timestamp is removed.
         */
        private void removeEffectItem(int type, long timestamp) {
            switch (type) {
                case 6: {//气泡
                    if (mBubbleContainer != null) {
                        FloatLayerView singleViewFloatLayerView = mBubbleContainer.getOperationView(timestamp);
                        mBubbleContainer.removeOperationView(singleViewFloatLayerView);
                    }
                    break;
                }
                case 5: {//贴纸
                    if (mPasterContainer != null) {
                        FloatLayerView singleViewFloatLayerView = mPasterContainer.getOperationView(timestamp);
                        mPasterContainer.removeOperationView(singleViewFloatLayerView);
                    }
                    break;
                }
                case 1: {//音乐
                    TcMusicManager.getInstance().clean();
                    break;
                }
                case 2: {//特效
                    TCMotionViewInfoManager.getInstance().clear();
                    break;
                }
            }
            progressController.removeRangeSliderView(type, timestamp);
        }

        /**
         * A new bubble takes the current selection window from resetSelectionRange and the current
         * time as its id. It is first given default params with the placeholder text. The subtitle
         * info and the bubble bitmap are attached afterwards, and the params are set again so the
         * view redraws with them.
         */
        private void addSubtitleItem(TCBubbleInfo bubbleInfo) {
            long timestamp = TimeUtils.now();
            resetSelectionRange();
            //气泡配置信息
            TCSubtitleInfo wordParamsInfo = new TCSubtitleInfo();
            wordParamsInfo.setBubbleInfo(bubbleInfo);
            wordParamsInfo.setTextColor(ContextCompat.getColor(VideoEditActivity.this, com.tencent.qcloud.ugckit.R.color.read_dot_bg));

            BubbleViewParams bubbleViewParams = BubbleViewParams.createDefaultParams(getResources().getString(com.tencent.qcloud.ugckit.R.string.tc_bubble_fragment_double_click_to_edit_text));
            //气泡控件参数配置
            BubbleView bubbleView = BubbleViewFactory.newOperationView(getActivity());
            bubbleView.setBubbleParams(bubbleViewParams);
            bubbleView.showDelete(false); //不可以删除
            // The bubble is centred horizontally and sits 100 px above the bottom of the play
            // area. For example, on a 1080x1920 layout its centre is (540, 1820).
            bubbleView.setCenterX(mVideoPlayLayout.getWidth() / 2);//在屏幕中央
            bubbleView.setCenterY(mVideoPlayLayout.getHeight() - 100);
            bubbleView.setCenterPoint(new PointF(mVideoPlayLayout.getWidth() / 2, mVideoPlayLayout.getHeight() - 100));
            bubbleView.setStartToEndTime(rangeStartMs, rangeEndMs);
            bubbleView.setIOperationViewClickListener(this);
            bubbleView.setTimestamp(timestamp);
            mBubbleContainer.addOperationView(bubbleView);
            //气泡结构
            bubbleViewParams.wordParamsInfo = wordParamsInfo;
            bubbleViewParams.bubbleBitmap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(bubbleViewParams.wordParamsInfo.getBubbleInfo().getBubblePath());
            bubbleView.setBubbleParams(bubbleViewParams);
            addEffectRangeSlider(6, "气泡", timestamp);//添加到progress
        }

        /**
         * Resolves the paster image from its folder, then creates a centred PasterView over the
         * current selection window, keyed by the current time.
         */
        private void addPasterItem(TCPasterInfo tcPasterInfo) {
            Bitmap pasterBitmap = null;
            String pasterPath = null;
            if (tcPasterInfo.getPasterType() == PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER) {//动图
                String parentPath = tcPasterInfo.getParentPath();
                AnimatedPasterConfig animatedPasterConfig = presenter.parsePasterConfig(parentPath + tcPasterInfo.getName() + File.separator);
                if (animatedPasterConfig == null) {
                    LogUtils.error(TAG, "onPasterItemClick, animatedPasterConfig is null");
                    return;
                }
                // keyframe is used as a 1-based index into frameArray, so a keyframe of 3 selects
                // frameArray[2]. That frame's picture name plus .png inside the paster's folder
                // becomes the displayed image.
                int keyframe = animatedPasterConfig.keyframe;
                String s = animatedPasterConfig.frameArray.get(keyframe - 1).pictureName;
                if (!TextUtils.isEmpty(parentPath)) {
                    pasterPath = parentPath + tcPasterInfo.getName() + File.separator + s + ".png";
                    pasterBitmap = BitmapFactory.decodeFile(pasterPath);
                }
            } else if (tcPasterInfo.getPasterType() == PasterView.TYPE_CHILD_VIEW_PASTER) {//静态贴纸
                String parentPath = tcPasterInfo.getParentPath();
                if (!TextUtils.isEmpty(parentPath)) {
                    // Static pasters use parentPath, then name, then a separator, then name again
                    // with .png, so a folder and a file with the same name are expected. The path
                    // stays null when parentPath is empty.
                    pasterPath = parentPath + tcPasterInfo.getName() + File.separator + tcPasterInfo.getName() + ".png";
                    pasterBitmap = BitmapFactory.decodeFile(pasterPath);
                }
            }
            resetSelectionRange();

            long timestamp = TimeUtils.now();
            PasterView pasterView = TCPasterOperationViewFactory.newOperationView(getActivity());
            pasterView.setPasterPath(pasterPath);
            pasterView.setChildType(tcPasterInfo.getPasterType());
            pasterView.setIconPath(tcPasterInfo.getIconPath());
            pasterView.setCenterX(mVideoPlayLayout.getWidth() / 2);
            pasterView.setCenterY(mVideoPlayLayout.getHeight() / 2);
            pasterView.setStartToEndTime(rangeStartMs, rangeEndMs);
            pasterView.setIOperationViewClickListener(this);
            pasterView.setPasterName(tcPasterInfo.getName());
            pasterView.setParentPath(tcPasterInfo.getParentPath());
            pasterView.showDelete(false);
            pasterView.showEdit(false);
            pasterView.setTimestamp(timestamp);
            // When the image could not be decoded, the view is still added and keeps its path,
            // just without a bitmap.
            if (pasterBitmap != null) {
                pasterView.setImageBitamp(pasterBitmap);
            }
            mPasterContainer.addOperationView(pasterView);
            addEffectRangeSlider(5, tcPasterInfo.getName(), timestamp);
        }

        @Override
        public void onLayerOperationViewItemClick(FloatLayerView operationViewLayer, int pos, int itemPos) {
            ToastUtils.show("onLayerOperationViewItemClick");
            if (operationViewLayer.equals(mPasterContainer)) {

            } else if (operationViewLayer.equals(mBubbleContainer)) {
            }
        }

        /**
         * Creates the dialog once and reuses it, and it cannot be dismissed without a choice. The
         * default text is refreshed on every show.
         */
        private void showWordInputDialog(String defaultText) {
            if (wordInputDialog == null) {
                wordInputDialog = new TCWordInputDialog();
                wordInputDialog.setOnWordInputCallback(this);
                wordInputDialog.setCancelable(false);
            }
            wordInputDialog.setDefaultText(defaultText);
            wordInputDialog.show(getSupportFragmentManager(), "word_input_dialog");
        }

        @Override
        public void onRecordCancel() {
        }

        /**
         * Routes the recording result through the handler instead of handling it inline, so the
         * slider and effect work runs on the handler's thread.
         */
        @Override
        public void onRecordComplete(MusicInfo musicInfo) {
            LogUtils.info(TAG, "onRecordComplete:path:" + musicInfo.path);
            Message msg = new Message();
            msg.what = MSG_RECORD_COMPLETE;
            msg.obj = musicInfo;
            handler.sendMessage(msg);
        }

        /**
         * Pushes every kind of effect to the editer again after the history manager has rebuilt
         * the UI. Cuts are not included because those restore paths set the cutter directly.
         */
        @Override
        public void onRecoverHistory2Ui() {
            LogUtils.info(TAG, "onRecoverHistory2Ui:");
            applyEffectsToVideo(5);
            applyEffectsToVideo(6);
            applyEffectsToVideo(2);
            applyEffectsToVideo(1);
        }
    }

    /**
     * For bubbles and pasters, the manager is cleared and then rebuilt from every child view in
     * container order, so it always mirrors what is on screen. Music and motion are written to
     * their managers at the moment they change, so their cases do nothing here.
     */
    private void saveEffectsToManager(int type) {
        LogUtils.info(TAG, "saveIntoManager");
        switch (type){
            case 6:{//气泡
                TCBubbleViewInfoManager bubbleViewInfoMananger = TCBubbleViewInfoManager.getInstance();
                bubbleViewInfoMananger.clear();
                for (int i = 0; i < (mBubbleContainer.getChildCount()); i++) {
                    BubbleView bubbleView = (BubbleView) mBubbleContainer.getOperationView(i);
                    bubbleViewInfoMananger.add(bubbleView);
                }
                break;
            }
            case 5:{//贴纸
                TCPasterViewInfoManager pasterViewInfoMananger = TCPasterViewInfoManager.getInstance();
                pasterViewInfoMananger.clear();
                for (int i = 0; i < (mPasterContainer.getChildCount()); i++) {
                    PasterView pasterView = (PasterView) mPasterContainer.getOperationView(i);
                    pasterViewInfoMananger.add(pasterView);
                }
                break;
            }
            case 1:{//音乐

                break;
            }
            case 2:{//特效

                break;
            }
        }
    }

    /**
     * Translates the current state of one effect type into editer calls.
     */
    private void applyEffectsToVideo(int type) {
        LogUtils.info(TAG, "addEffects2Video");
        switch (type){
            case 6:{//气泡
                // Each bubble is sent as its rotated bitmap with its top-left position, width and
                // time window. An empty list is passed as null, and refreshOneFrame redraws the
                // paused preview so the change shows at once.
                List<TXVideoEditConstants.TXSubtitle> subtitleList = new ArrayList<>();
                for (int i = 0; i < (mBubbleContainer.getChildCount()); i++) {
                    BubbleView bubbleView = (BubbleView) mBubbleContainer.getOperationView(i);
                    TXVideoEditConstants.TXSubtitle subTitle = new TXVideoEditConstants.TXSubtitle();
                    subTitle.titleImage = bubbleView.getRotateBitmap();
                    TXVideoEditConstants.TXRect subRect = new TXVideoEditConstants.TXRect();
                    subRect.x = bubbleView.getImageX();
                    subRect.y = bubbleView.getImageY();
                    LogUtils.info(TAG, "addSubtitlesIntoVideo, subTitle x y = " + subRect.x + "," + subRect.y);
                    subRect.width = bubbleView.getImageWidth();
                    subTitle.frame = subRect;
                    subTitle.startTime = bubbleView.getStartTime();
                    subTitle.endTime = bubbleView.getEndTime();
                    subtitleList.add(subTitle);
                }
                editer.setSubtitleList(subtitleList.size() == 0 ? null : subtitleList);
                editer.refreshOneFrame();
                break;
            }
            case 5:{//贴纸
                // Pasters are split by child type. Animated ones are sent as a folder path plus
                // rotation, static ones as the already-rotated bitmap. Both kinds share the same
                // rectangle and time window, and each list is sent as null when it is empty.
                List<TXVideoEditConstants.TXAnimatedPaster> animatedPasterList = new ArrayList<>();
                List<TXVideoEditConstants.TXPaster> staticPasterList = new ArrayList<>();
                for (int i = 0; i < (mPasterContainer.getChildCount()); i++) {
                    PasterView pasterView = (PasterView) mPasterContainer.getOperationView(i);
                    TXVideoEditConstants.TXRect pasterRect = new TXVideoEditConstants.TXRect();
                    pasterRect.x = pasterView.getImageX();
                    pasterRect.y = pasterView.getImageY();
                    pasterRect.width  = pasterView.getImageWidth();
                    LogUtils.info(TAG, "addPasterListVideoToEditer, adjustPasterRect, paster x y = " + pasterRect.x + "," + pasterRect.y);

                    int childType = pasterView.getChildType();
                    if (childType == PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER) {
                        TXVideoEditConstants.TXAnimatedPaster txAnimatedPaster = new TXVideoEditConstants.TXAnimatedPaster();
                        txAnimatedPaster.animatedPasterPathFolder = pasterView.getParentPath() + pasterView.getPasterName() + File.separator;
                        txAnimatedPaster.startTime = pasterView.getStartTime();
                        txAnimatedPaster.endTime = pasterView.getEndTime();
                        txAnimatedPaster.frame = pasterRect;
                        txAnimatedPaster.rotation = pasterView.getImageRotate();
                        animatedPasterList.add(txAnimatedPaster);
                        LogUtils.info(TAG, "addPasterListVideoToEditer, txAnimatedPaster startTimeMs, endTime is : " + txAnimatedPaster.startTime + ", " + txAnimatedPaster.endTime);
                    }else if (childType == PasterView.TYPE_CHILD_VIEW_PASTER) {
                        TXVideoEditConstants.TXPaster txPaster = new TXVideoEditConstants.TXPaster();
                        txPaster.pasterImage = pasterView.getRotateBitmap();
                        txPaster.startTime = pasterView.getStartTime();
                        txPaster.endTime = pasterView.getEndTime();
                        txPaster.frame = pasterRect;
                        staticPasterList.add(txPaster);
                        LogUtils.info(TAG, "addPasterListVideoToEditer, txPaster startTimeMs, endTime is : " + txPaster.startTime + ", " + txPaster.endTime);
                    }
                }
                editer.setAnimatedPasterList(animatedPasterList.size() == 0 ? null : animatedPasterList);
                editer.setPasterList(staticPasterList.size() == 0 ? null : staticPasterList);
                editer.refreshOneFrame();
                break;
            }
            case 1:{//音乐
                MusicInfo music = TcMusicManager.getInstance().getMusicInfo();
                if (music != null && !TextUtils.isEmpty(music.path)) {
                    int code = editer.setBGM(music.path);
                    // A non-zero result from setBGM shows a format-error dialog, but the start,
                    // position and volume settings are still applied afterwards.
                    if (code != 0) {
                        DialogUtil.showDialog(this,
                                getResources().getString(com.tencent.qcloud.ugckit.R.string.tc_bgm_setting_fragment_video_edit_failed),
                                getResources().getString(com.tencent.qcloud.ugckit.R.string.tc_bgm_setting_fragment_background_sound_only_supports_mp3_or_m4a_format),
                                null);
                    }
                    // The clip section bgmStartTime..bgmEndTime plays starting at the music's
                    // start time on the video, with separate volumes for the BGM and the original
                    // audio.
                    editer.setBGMStartTime(music.bgmStartTime, music.bgmEndTime);
                    editer.setBGMAtVideoTime(music.getStartTime());
                    editer.setBGMVolume(music.bgmVolume);
                    editer.setVideoVolume(music.videoVolume);
                    Log.w(TAG, "MusicInfo.path" + music.path);
                    Log.w(TAG, "MusicInfo.bgmStartTime" + music.bgmStartTime);
                    Log.w(TAG, "MusicInfo.bgmEndTime" + music.bgmEndTime);
                    Log.w(TAG, "MusicInfo.getStartTime" + music.getStartTime());
                    Log.w(TAG, "MusicInfo.bgmVolume" + music.bgmVolume);
                    Log.w(TAG, "MusicInfo.videoVolume" + music.videoVolume);
                }else{
                    editer.setBGM(null);
                }
                break;
            }
            case 2:{//特效

                TCMotionViewInfoManager mViewInfoMananger = TCMotionViewInfoManager.getInstance();
                // With no entries, every effect is deleted from the editer. Otherwise each stored
                // entry's effect is started and stopped at its own start and end times.
                if (mViewInfoMananger.getCount()>0) {//增加动效 替换
                    for (int i = 0; i < mViewInfoMananger.getCount(); i++) {
                        TcMotionInfo motionInfo = mViewInfoMananger.getTcMotionInfos().get(i);
                        int effectID = motionInfo != null ? motionInfo.getEffectId() : 0;
                        if (motionInfo != null) {
                            editer.startEffect(effectID,motionInfo.getStartTime());
                            editer.stopEffect(effectID,motionInfo.getEndTime());
                        }
                    }
                }else{//无特效时全部删除
                    editer.deleteAllEffect();
                }

                break;
            }
        }
    }



    /**
     * Pushes one undo entry for the given effect type.
     */
    private void recordHistory(int type) {
        switch (type){
            case 6:{//气泡
                // Only the container's selected view is recorded, and only while it is editable.
                if (mBubbleContainer != null && mBubbleContainer.getChildCount() > 0) {
                    BubbleView bubbleView = (BubbleView) mBubbleContainer.getSelectedLayerOperationView();
                    if (bubbleView.isEditable())
                        HistoryOperationManager.getInstance().insertSubtitle(bubbleView);
                }
                break;
            }
            case 5:{//贴纸

                if (mPasterContainer != null && mPasterContainer.getChildCount() > 0) {
                    PasterView pasterView = (PasterView) mPasterContainer.getSelectedLayerOperationView();
                    if (pasterView.isEditable())
                        HistoryOperationManager.getInstance().insertPaster(pasterView);
                }
                break;
            }
            // When the manager holds no music, a blank MusicInfo of type 1 is stored so the
            // history can represent the state with no music.
            case 1:{//音乐
                TcMusicManager musicManager = TcMusicManager.getInstance();
                if(musicManager.getMusicInfo() != null){
                    MusicInfo musicInfo = musicManager.getMusicInfo();
                    HistoryOperationManager.getInstance().insertMusic(musicInfo);
                }else{
                    HistoryOperationManager.getInstance().insertMusic(new MusicInfo(1));
                }
                break;
            }
            case 2:{//特效
                // Only the most recently added motion entry is recorded. When there are none, null
                // is recorded.
                List<TcMotionInfo> list = TCMotionViewInfoManager.getInstance().getTcMotionInfos();
                if (list == null||list.size() == 0) {
                    HistoryOperationManager.getInstance().insertMotion(null);
                }else{
                    TcMotionInfo info = list.get(list.size() - 1);
                    HistoryOperationManager.getInstance().insertMotion(info);
                }
                break;
            }
            case 8:{//裁剪
                HistoryOperationManager.getInstance().insertCut();
                break;
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Draft data for pasters comes from the paster manager, which saveEffectsToManager keeps in
     * step with the on-screen views.
     */
    @Override
    public List<VideoDraftPaster> getPasterDraftList() {
        return TCPasterViewInfoManager.getInstance().getPasterInfo2Draft();
    }


    @Override
    public void initListener() {
    }

    /**
     * Cut choices go to the presenter with their sub-option. Music option 0 opens the music
     * templates and option 1 opens the recorder. Every other type opens the template panel
     * filtered by that type.
     */
    @Override
    public void onOperationSelected(int operationType, int subTypePosition) {
        switch (operationType){
            case 8://裁剪
                if (presenter != null) {
                    presenter.handlePlayMode(subTypePosition);
                }
                break;
            case 1://音乐 0 跳转到音乐编辑 1 录制音频
                if (subTypePosition==0) {
                    if (mTemplatePannel != null) {
                        mTemplatePannel.initClassificationData(operationType);
                        mTemplatePannel.show();
                    }
                    if (effectMenuDialog != null) {
                        effectMenuDialog.dismissMenu();
                    }
                } else if(subTypePosition==1) {
                    PlayerManagerKit.getInstance().pausePlay();
                    // The recorder receives the paused playback position and totalDuration, so
                    // recording starts from the current frame.
                    int curDuration = PlayerManagerKit.getInstance().getCurDuration();
                    mRecordPannel.show(curDuration, totalDuration);
                }
                break;
            default://特效、贴纸、气泡等
                if (mTemplatePannel != null) {
                    mTemplatePannel.initClassificationData(operationType);
                    mTemplatePannel.show();
                }
                if (effectMenuDialog != null) {
                    effectMenuDialog.dismissMenu();
                }
                break;
        }
    }
    /**********************************************************ffmpeg**********************************************************/
    private String videoPath;
    /**
     * Output resolution and bit rate read in initData, and passed on to the presenter in
     * initEditor.
     */
    private int resolution;
    private int bitRate;
    /**
     * The command is split on each single space, so no argument inside it may itself contain a
     * space.
     */
    public void runFfmpegCommand(String listCommand1){
        String[] listCommand;//the command
        listCommand = listCommand1.split(" ");
        RxFFmpegInvoke.getInstance().runCommandRxJava(listCommand).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                Log.i(TAG, "MyRxFFmpegSubscriber:onFinish");
                // This must match the target path built in initData, since it is the converted
                // output the editor opens.
                videoPath = CommonCore.getInstance().getApplication().getExternalFilesDir(null)+ RecordFileUtil.AUDIO_WAV_BASEPATH+"result.mp4";
                hideLoading();
                initEditor();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Log.i(TAG, "MyRxFFmpegSubscriber:onProgress:progress"+progress+"/"+progressTime);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "MyRxFFmpegSubscriber:onCancel");
            }

            // On a conversion failure the loading dialog is hidden and the screen closes, because
            // there is no video for the editor to open.
            @Override
            public void onError(String message) {
                Log.i(TAG, "MyRxFFmpegSubscriber:onError:"+message);
                hideLoading();
                finish();
            }
        });
    }

    /**********************************************************ffmpeg**********************************************************/
    @Override
    public void initView(Bundle savedInstanceState) {
        //使surfaceview 的背景透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Listeners and the presenter are wired here, before initData uses them. Single and
        // double child clicks on both float containers are turned off.
        presenter = new VideoEditPresenter(this);
        initTitleBar();
        initEffectDialog();
        eventListener = new EditEventListener();
        mTemplatePannel.setOnPasterItemClickListener(eventListener);
        mTemplatePannel.setOnSutitleItemClickListener(eventListener);
        mTemplatePannel.setOnMotionItemClickListener(eventListener);
        mTemplatePannel.setOnMusicTemplateListener(eventListener);
        mEditMusicPannel.setOnMusicChangeListener(eventListener);
        mRecordPannel.setOnRecordPannelListener(eventListener);
        mVideoCutPannel.setOnVideoCutListener(eventListener);
        mPasterContainer.setOnItemClickListener(eventListener);
        mPasterContainer.enableChildSingleClick(false);
        mPasterContainer.enableDoubleChildClick(false);
        mBubbleContainer.setOnItemClickListener(eventListener);
        mBubbleContainer.enableChildSingleClick(false);
        mBubbleContainer.enableDoubleChildClick(false);
        HistoryOperationManager.getInstance().setIHistoryOperationListener(eventListener);
        mPlayControlLayout.setListener(eventListener);

        // Both containers start out visible, and onPreviewProgress then hides individual views by
        // time.
        mPasterContainer.setVisibility(View.VISIBLE);
        mBubbleContainer.setVisibility(View.VISIBLE);
    }


    private void reservedHook(int reservedInt) {

    }

    /**
     * No bit rate extra is set, so initData falls back to 0.
     */
    public static void launchWithPath(Context context, String videoPath, int videoResolution) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("key_video_editer_path", videoPath);
        intent.putExtra("resolution", videoResolution);
        context.startActivity(intent);
    }
    /**
     * Only the draft id is passed, so initData uses the default resolution of 3 and a bit rate of
     * 0 for drafts.
     */
    public static void launchWithDraftId(Context context, long draftId) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("INTENT_KEY_VIDEO_DRAFT_ID", draftId);
        context.startActivity(intent);
    }

}
