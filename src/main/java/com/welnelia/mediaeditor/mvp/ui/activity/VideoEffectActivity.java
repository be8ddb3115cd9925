/*
 * Hosts one editing mode of a video clip, chosen by the integer passed to start(): background
 * music (1), motion effect (2), sticker (5), bubble subtitle (6) or cut (8). Template picks create
 * a view on a floating layer and a matching range slider on the shared timeline. The slider's list
 * position is kept equal to the view's child index, so selecting or retiming one can reach the
 * other. Each change is copied into a per-mode singleton manager and a history entry. Confirming
 * writes the effects into the shared editor; history callbacks or a reopened screen rebuild the
 * views from those managers.
 */
package com.welnelia.mediaeditor.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.tencent.qcloud.ugckit.UGCKitVideoEffect;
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
import com.tencent.qcloud.ugckit.module.effect.IFloatLayerView;
import com.tencent.qcloud.ugckit.module.effect.IPlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.IVideoEffectKit;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.TimelineViewUtil;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.bgm.TCMusicInfo;
import com.tencent.qcloud.ugckit.module.effect.bgm.view.IEditMusicPannel;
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
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TcMotionInfo;
import com.tencent.qcloud.ugckit.module.effect.template.cut.VideoEditorCutPannel;
import com.tencent.qcloud.ugckit.module.effect.utils.DraftEditer;
import com.tencent.qcloud.ugckit.module.history.HistoryOperationManager;
import com.tencent.qcloud.ugckit.module.history.IHistoryOperationListener;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.utils.DialogUtil;
import com.fenriza.commoncore.util.ToastUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.mvp.presenter.VideoEffectPresenter;
import com.welnelia.mediaeditor.paster.IVideoEffectView;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> description：视频特效 </p>
 **/
public class VideoEffectActivity extends BaseActivity implements IVideoEffectView,
        FloatLayerViewGroup.OnItemClickListener,
        IFloatLayerView.IOperationViewClickListener,
        ITemplatePannel.OnPasterItemClickListener,
        TCWordInputDialog.OnWordInputCallback,
        ITemplatePannel.OnSubtitleItemClickListener,
        ITemplatePannel.OnMotionItemClickListener,
        ITemplatePannel.OnMusicItemClickListener,
        VideoEditorCutPannel.OnVideoCutListener,
        IHistoryOperationListener {

    private static final String TAG = "VideoEffectActivity";

    @BindView(R.id.video_effect_layout)
    UGCKitVideoEffect mUGCKitVideoEffect;//视频特效布局
    /**
     * Progress controller of the shared timeline, fetched in initView. It owns the range sliders
     * of every effect type and is used by almost every method here.
     */
    private VideoProgressController progressController;
    /**
     * Created lazily by showWordInputDialog and dropped in onInputSure, so the next edit after a
     * confirmed one builds a new dialog.
     */
    private TCWordInputDialog wordInputDialog;
    /**
     * Editor instance held by the singleton SDK, obtained in initData; applyEffectsToEditor writes
     * into it.
     */
    private TXVideoEditer editer;
    private VideoEffectPresenter presenter;//presenter层
    /**
     * Read once from the launch intent in initView; every switch in this class branches on it, and
     * it defaults to 0 when the extra is absent, which matches no case.
     */
    private int fragmentType;//视频特效类型
    /**
     * Set only in bubble mode (6) by initContainers and null otherwise, which is why
     * updateTimeRange and updateHistory test it for null.
     */
    private FloatLayerViewGroup bubbleContainer;
    private FloatLayerViewGroup pasterContainer;
    /**
     * Length of the cut clip in ms, the cutter end minus the cutter start; used as the total
     * length of every slider except the music one.
     */
    private long videoDuration;
    /**
     * Default time window for the next sticker or bubble, recomputed by updateTimeRange; these
     * fields are separate from the locals of the same name in initData.
     */
    private long startTimeMs;
    private long endTimeMs;
    /**
     * Slider position of the selected item, or size minus one after a restore, which gives -1 when
     * nothing was restored.
     */
    private int selectedIndex = -1;

    /**
     * Launches this screen for a result, passing the editing mode under the key that initView
     * reads back.
     */
    public static void start(Activity activity, int fragmentType, int requestCode) {

        Intent intent = new Intent(activity, VideoEffectActivity.class);

        intent.putExtra("fragment_type", fragmentType);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fixes the clip length and the first default window, pauses playback and registers this
     * screen as the history listener. videoDuration must be set before restoreFromManager and any
     * slider init, since they all use it as the total length.
     */
    @Override
    public void initData() {

        // These locals shadow the fields of the same name; the fields are filled by
        // updateTimeRange below instead.
        long startTimeMs = VideoEditerSDK.getInstance().getCutterStartTime();

        long endTimeMs = VideoEditerSDK.getInstance().getCutterEndTime();

        // Example: a cut from 3000 ms to 13000 ms gives videoDuration = 10000.
        videoDuration = endTimeMs - startTimeMs;

        // With no stickers or bubbles yet this yields a 0 to 2000 ms window, clipped to
        // videoDuration when the clip is shorter.
        updateTimeRange();

        PlayerManagerKit.getInstance().pausePlay();

        editer = VideoEditerSDK.getInstance().getEditer();

        // Redraws the current frame so the preview shows the paused position after playback stops.
        editer.refreshOneFrame();

        // Routes history advance, recover and remove events from the shared history manager to
        // this screen's callbacks.
        HistoryOperationManager.getInstance().setIHistoryOperationListener(this);
    }

    /**
     * Builds the shared slider listener, registers the template listener that matches the mode,
     * and then restores saved items. It reads pasterContainer or bubbleContainer and
     * progressController, so initContainers and initView must already have run for the current
     * mode.
     */
    @Override
    public void initListener() {

        // One listener object is handed to every slider this screen creates, so each branch below
        // serves all sliders of the current mode.
        durationChangeListener = new RangeSliderViewContainer.OnDurationChangeListener() {
            @Override
            public void onAgainSelect(RangeSliderViewContainer newEffectSliderView) {
                // Called when the user picks a slider again; playback is paused first so the edit
                // happens on a still frame.
                pausePlayback(true);
                // Music mode has a single slider, so reselecting it simply reopens the music panel
                // with the saved music settings.
                if (fragmentType == 1) {// 背景音乐
                    TCEditMusicPannel editMusicPannel = mUGCKitVideoEffect.getEditMusicPannel();
                    MusicInfo musicInfo = DraftEditer.getInstance().loadMusicInfo();
                    editMusicPannel.setMusicInfo(musicInfo);
                    editMusicPannel.show();
                } else {
                    TimeLineView timelineView = mUGCKitVideoEffect.getTimelineView();
                    VideoProgressController proView = timelineView.getVideoProgressController();
                    // The slider's list position is used as the child index in the floating
                    // container; this relies on the two lists being filled in the same order.
                    int position = timelineView.getVideoProgressView().getEffectPosition(newEffectSliderView);
                    // Clears the edit state of all sliders so that only the reselected one is
                    // shown in edit mode below.
                    proView.resetRangeSliderView();
                    switch (fragmentType) {
                        case 2:// 动态特效
                            break;
                        case 5:// 贴纸
                            pasterContainer.selectOperationView(position);
                            break;
                        case 6:// 气泡字幕
                            bubbleContainer.selectOperationView(position);
                            break;
                    }

                    // Looks the slider up again by type and position after the reset; showEdit is
                    // skipped when nothing is found at that position.
                    RangeSliderViewContainer tmpRangeSliderView = proView.getRangeSliderView(fragmentType, position);
                    if (tmpRangeSliderView != null) {
                        tmpRangeSliderView.showEdit();
                    }
                }

            }


            // Called after a slider's range is dragged. Only the selected sticker or bubble takes
            // the new times, so selection must already match the slider, which onAgainSelect and
            // onLayerOperationViewItemClick keep in sync.
            @Override
            public void onDurationChange(RangeSliderViewContainer selectedView, long startTimeMs, long endTimeMs) {
                switch (fragmentType) {
                    case 2:// 动态特效
                        break;
                    case 5: {// 贴纸
                        PasterView pasterView = (PasterView) pasterContainer.getSelectedLayerOperationView();
                        if (pasterView != null) {
                            pasterView.setStartToEndTime(startTimeMs, endTimeMs);
                        }
                    }
                    break;
                    case 6: {// 气泡字幕
                        BubbleView bubbleView = (BubbleView) bubbleContainer.getSelectedLayerOperationView();
                        if (bubbleView != null) {
                            bubbleView.setStartToEndTime(startTimeMs, endTimeMs);
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Runs for every mode, including motion and music, so the manager copy and history
                // stay current after each drag.
                updateHistory();
            }
        };
        ////-----3、不统一功能区分------///
        switch (fragmentType) {
            // Only the mode's own template callback is registered. Stickers and bubbles also make
            // their floating layer visible here, since that layer hosts the draggable items.
            case 1:// 背景音乐
                mUGCKitVideoEffect.setOnMusicTemplateListener(this);
                break;
            case 2:// 动态特效
                mUGCKitVideoEffect.setOnMotionItemClickListener(this);
                break;
            case 5:// 贴纸
                pasterContainer.setVisibility(View.VISIBLE);
                mUGCKitVideoEffect.setOnPasterItemClickListener(this);
                break;
            case 6:// 气泡字幕
                bubbleContainer.setVisibility(View.VISIBLE);
                mUGCKitVideoEffect.setOnSutitleItemClickListener(this);
                break;
            case 8:// 裁剪
                mUGCKitVideoEffect.setOnVideoCutListener(this);
                break;
            default:
                break;
        }

        // Going back one step opens the history popup anchored at the tapped control; going
        // forward has no action.
        mUGCKitVideoEffect.setPlayControlLayoutListener(new IPlayControlLayout.Listener() {
            @Override
            public void onHistoryLastSetp(View anchorView) {
                HistoryOperationManager.getInstance().showHistorysPopupwindow(anchorView);
            }

            @Override
            public void onHistoryNextSetp(View anchorView) {

            }
        });

        // Runs last so the restored sliders get the durationChangeListener built above rather than
        // a null one.
        restoreFromManager();
    }

    /**
     * Reads the mode, creates the presenter and tells the effect layout which mode to show before
     * the containers are wired. progressController stays null when the shared timeline holds no
     * view.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        fragmentType = getIntent().getIntExtra("fragment_type", 0);

        presenter = new VideoEffectPresenter(this, fragmentType);

        mUGCKitVideoEffect.setEffectType(fragmentType);

        // Must follow the assignment of fragmentType, because initContainers switches on it.
        initContainers();

        TimeLineView tl = TimelineViewUtil.getInstance().getTimeLineView();
        if (tl != null) {
            progressController = tl.getVideoProgressController();
        }
    }

    /**
     * Only the container of the current mode is fetched and wired; the other stays null for the
     * life of the screen.
     */
    @Override
    public void initContainers() {
        ////----1、模板类 2、贴纸---//
        switch (fragmentType) {
            // Motion mode opens the template picker right away, since a motion effect is chosen
            // there.
            case 2: {// 动态特效
                mUGCKitVideoEffect.getTemplateSelectView().show();
                break;
            }
            case 5: {// 贴纸
                pasterContainer = mUGCKitVideoEffect.getPasterContainer();
                pasterContainer.setOnItemClickListener(this);
                // Single and double child taps are both turned off for stickers; selection still
                // arrives through onLayerOperationViewItemClick.
                pasterContainer.enableChildSingleClick(false);
                pasterContainer.enableDoubleChildClick(false);
                break;
            }
            case 6: {// 气泡字幕
                // The bubble layer is found by id inside the library layout rather than through a
                // getter on the effect layout.
                bubbleContainer = (FloatLayerViewGroup) getActivity().findViewById(com.tencent.qcloud.ugckit.R.id.bubble_container);
                bubbleContainer.setOnItemClickListener(this);
                bubbleContainer.enableChildSingleClick(false);
                // Unlike stickers, bubbles keep double tap on.
                bubbleContainer.enableDoubleChildClick(true);
                bubbleContainer.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_video_effect;
    }

    /**
     * Every exit from this screen goes through here, including the apply and cancel paths.
     */
    @Override
    public void finish() {

        super.finish();

        // Passing 0 for both animations turns off the close transition; it must follow
        // super.finish() to apply to this exit.
        overridePendingTransition(0, 0);
    }

    /**
     * 视频特效点击确定按钮,保存并且退出
     */
    private IVideoEffectKit.OnVideoEffectListener effectListener = new IVideoEffectKit.OnVideoEffectListener() {
        // Writes the current mode's items into the editor before closing, so the next screen sees
        // them.
        @Override
        public void onEffectApply() {
            applyEffectsToEditor();
            finish();
        }

        // Discards history entries that were never confirmed, then closes without touching the
        // editor.
        @Override
        public void onEffectCancel() {
            HistoryOperationManager.getInstance().cleanUnSelectHistory();
            finish();
        }
    };

    /**
     * Listener registration and layout start are paired with onPause, so callbacks only arrive
     * while the screen is in the foreground.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (mUGCKitVideoEffect != null) {
            mUGCKitVideoEffect.setOnVideoEffectListener(effectListener);
            mUGCKitVideoEffect.start();
        }

        // The history popup is rebuilt on each resume and torn down in onDestroy.
        HistoryOperationManager.getInstance().initHistorysPopupwindow(this);
    }

    /**
     * Stops the layout and drops the apply/cancel listener so no result arrives while the screen
     * is in the background.
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (mUGCKitVideoEffect != null) {
            mUGCKitVideoEffect.stop();
            mUGCKitVideoEffect.setOnVideoEffectListener(null);
        }
    }

    /**
     * Releases the effect layout and the history popup; both were created for this screen.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mUGCKitVideoEffect != null) {
            mUGCKitVideoEffect.release();
        }

        HistoryOperationManager.getInstance().onDestoryHistorysPopupWindow();
    }

    /**
     * Back handling is given to the effect layout and the base behaviour is not called, so this
     * method does not close the screen by itself.
     */
    @Override
    public void onBackPressed() {
        mUGCKitVideoEffect.backPressed();
    }

    /**
     * A rotation changes the item's stored transform, so it is saved and recorded like any other
     * edit.
     */
    @Override
    public void onRotateClick(FloatLayerView view) {
        updateHistory();
    }

    /**
     * Assumes bubble mode with a selected bubble; the dialog starts with that bubble's current
     * text.
     */
    @Override
    public void onEditClick(FloatLayerView view) {
        BubbleView bubbleView = (BubbleView) bubbleContainer.getSelectedLayerOperationView();
        showWordInputDialog(bubbleView.getBubbleParams().text);
    }

    @Override
    public void onDeleteClick() {

    }

    /**
     * Adds a sticker chosen from the template list. It closes the edit state of the selected
     * sticker's slider, loads the sticker image, and places a new view at the container centre in
     * the next free time window. It then adds a slider that shares the view's timestamp and
     * records the change.
     */
    @Override
    public void onPasterItemClick(TCPasterInfo pasterInfo, int position) {
        //-----加贴纸
        int index = pasterContainer.getSelectedViewIndex();
        LogUtils.debug(TAG, "onPasterItemClick: index = " + index);
        // The selected view index doubles as the slider index; a missing slider is only logged and
        // the add still goes ahead.
        RangeSliderViewContainer sliderView = progressController.getRangeSliderView(index);
        if (sliderView != null) {
            sliderView.setEditComplete();
        } else {
            Log.e(TAG, "onPasterItemClick: slider view is null");
        }
        Bitmap pasterBitmap = null;
        String pasterPath = null;

        int pasterType = pasterInfo.getPasterType();
        String parentPath = pasterInfo.getParentPath();
        // Animated stickers live in a folder named after the sticker; their still preview is the
        // keyframe picture named in the folder's config.
        if (pasterType == PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER) {
            String folderPath = parentPath + pasterInfo.getName() + File.separator;
            AnimatedPasterConfig animatedPasterConfig = presenter.parsePasterConfig(folderPath);
            if (animatedPasterConfig == null) {
                LogUtils.error(TAG, "onPasterItemClick, animatedPasterConfig is null");
                return;
            }
            // The config keyframe is 1-based: keyframe 3 reads frameArray entry 2 and loads that
            // picture name plus ".png".
            int keyFrame = animatedPasterConfig.keyframe;
            String keyframePictureName = animatedPasterConfig.frameArray.get(keyFrame - 1).pictureName;
            // With an empty parent path both the path and the bitmap stay null, and the view is
            // still added without an image.
            if (!TextUtils.isEmpty(parentPath)) {
                pasterPath = parentPath + pasterInfo.getName() + File.separator + keyframePictureName + ".png";
                pasterBitmap = BitmapFactory.decodeFile(pasterPath);
            }
        } else if (pasterType == PasterView.TYPE_CHILD_VIEW_PASTER) {
            if (!TextUtils.isEmpty(parentPath)) {
                pasterPath = parentPath + pasterInfo.getName() + File.separator + pasterInfo.getName() + ".png";
                pasterBitmap = BitmapFactory.decodeFile(pasterPath);
            }
        }

        // Runs before the new view is added, so the window is based on the stickers already
        // present. Example: with two stickers in a 10000 ms clip the new one gets 2000 to 4000 ms.
        updateTimeRange();

        // One timestamp is stored on both the view and its slider. History merges later match
        // stored entries by this value.
        long timestamp = TimeUtils.currentTimeMillis();

        PasterView pasterView = TCPasterOperationViewFactory.newOperationView(getActivity());
        pasterView.setPasterPath(pasterPath);
        pasterView.setChildType(pasterInfo.getPasterType());
        pasterView.setIconPath(pasterInfo.getIconPath());
        // The centre is taken from the container's current size, so the container must already be
        // laid out for the sticker to appear in the middle.
        pasterView.setCenterX(pasterContainer.getWidth() / 2);
        pasterView.setCenterY(pasterContainer.getHeight() / 2);
        pasterView.setStartToEndTime(startTimeMs, endTimeMs);
        pasterView.setIOperationViewClickListener(this);
        pasterView.setPasterName(pasterInfo.getName());
        pasterView.setParentPath(pasterInfo.getParentPath());
        // Delete and edit handles start hidden on a new sticker.
        pasterView.showDelete(false);
        pasterView.showEdit(false);

        pasterView.setTimestamp(timestamp);

        if (pasterBitmap != null) {
            pasterView.setImageBitamp(pasterBitmap);
        }
        pasterContainer.addOperationView(pasterView);

        // The slider starts at startTimeMs and is sized endTimeMs minus startTimeMs, against the
        // whole clip length as its scale.
        RangeSliderViewContainer sliderViewContainerPaster = new RangeSliderViewContainer(getActivity());
        sliderViewContainerPaster.setTimestamp(timestamp);
        sliderViewContainerPaster.init(progressController, startTimeMs, endTimeMs - startTimeMs, videoDuration);
        sliderViewContainerPaster.setDurationChangeListener(durationChangeListener);
        // Type 5 marks this slider as a sticker range; applyEffectsToEditor and onAgainSelect look
        // sliders up by this type.
        progressController.addRangeSliderView(5, sliderViewContainerPaster);
        progressController.setCurrentTimeMs(startTimeMs);
        // Stores the new slider's position as the selection, then saves and records the state.
        selectedIndex = progressController.getPositionByList(sliderViewContainerPaster);
        updateHistory();
    }

    /**
     * Adds a bubble subtitle with placeholder text, the chosen bubble style and a default text
     * colour. Its view and slider use the window computed by the previous updateTimeRange call.
     */
    @Override
    public void onSubtitleItemClick(TCBubbleInfo bubbleInfo, int pos) {
        TCSubtitleInfo wordParamsInfo = new TCSubtitleInfo();
        wordParamsInfo.setBubbleInfo(bubbleInfo);
        wordParamsInfo.setBubblePos(pos);
        wordParamsInfo.setTextColor(ContextCompat.getColor(this, com.tencent.qcloud.ugckit.R.color.read_dot_bg));//默认颜色
        BubbleViewParams bubbleViewParams = BubbleViewParams.createDefaultParams(getResources().getString(com.tencent.qcloud.ugckit.R.string.tc_bubble_fragment_double_click_to_edit_text));
        // createBubbleView places the bubble at the container centre and applies the current
        // startTimeMs and endTimeMs window.
        BubbleView bubbleView = createBubbleView(bubbleViewParams);
        bubbleView.setTimestamp(TimeUtils.currentTimeMillis());
        bubbleContainer.addOperationView(bubbleView);
        bubbleViewParams.wordParamsInfo = wordParamsInfo;//气泡参数类赋值
        bubbleViewParams.bubbleBitmap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(bubbleViewParams.wordParamsInfo.getBubbleInfo().getBubblePath());//从assets读取气泡图片
        // The params are applied a second time because the style info and bitmap were filled in
        // after the view was first built.
        bubbleView.setBubbleParams(bubbleViewParams);

        // Appended after the view, so the slider's list position matches the bubble's child index.
        RangeSliderViewContainer sliderViewContainerBubble = new RangeSliderViewContainer(getActivity());
        sliderViewContainerBubble.init(progressController, startTimeMs, endTimeMs - startTimeMs, videoDuration);
        sliderViewContainerBubble.setDurationChangeListener(durationChangeListener);
        progressController.addRangeSliderView(6, sliderViewContainerBubble);
        progressController.setCurrentTimeMs(startTimeMs);
        // Called after the bubble is added, so it counts the new bubble and moves the window on
        // for the next add: the third bubble in a 10000 ms clip gets 2000 to 4000 ms and leaves
        // 3000 to 5000 ms ready.
        updateTimeRange();
        updateHistory();
    }

    /**
     * Sticker taps move edit mode from the last selected slider to the tapped one. Bubble taps
     * open the text editor for that bubble.
     */
    @Override
    public void onLayerOperationViewItemClick(FloatLayerView view, int lastIndex, int index) {
        switch (fragmentType) {
            case 5: {// 贴纸
                // Pauses before changing the selection so the edited frame stays still.
                pausePlayback(true);
                // The floating layer's indices are used directly as slider positions; missing
                // sliders at either index are skipped.
                RangeSliderViewContainer tmpView = progressController.getRangeSliderView(lastIndex);
                if (tmpView != null) {
                    tmpView.setEditComplete();
                }

                RangeSliderViewContainer rangeSliderViewContainer = progressController.getRangeSliderView(index);
                if (rangeSliderViewContainer != null) {
                    rangeSliderViewContainer.showEdit();
                }
                selectedIndex = index;
                break;
            }
            case 6: {// 气泡字幕
                // Opens the input with the tapped bubble's own text; onInputSure then writes back
                // to the container's selected bubble.
                showWordInputDialog(((BubbleView) view).getBubbleParams().text);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Shared by new bubbles and restored ones. It centres the bubble, applies the current default
     * window, hides delete and routes rotate and edit taps to this screen. Callers that restore a
     * bubble overwrite the centre and times afterwards.
     */
    public BubbleView createBubbleView(BubbleViewParams params) {
        BubbleView bubbleView = BubbleViewFactory.newOperationView(getActivity());
        bubbleView.setBubbleParams(params);
        bubbleView.showDelete(false);
        bubbleView.setCenterX(bubbleContainer.getWidth() / 2);
        bubbleView.setCenterY(bubbleContainer.getHeight() / 2);
        bubbleView.setStartToEndTime(startTimeMs, endTimeMs);
        bubbleView.setIOperationViewClickListener(this);
        return bubbleView;
    }

    /**
     * Applies confirmed text to the selected bubble and records it; nothing changes when no bubble
     * is selected.
     */
    @Override
    public void onInputSure(String text) {
        // Dropping the reference means showWordInputDialog builds a fresh dialog for the next
        // edit.
        if (wordInputDialog != null) {
            wordInputDialog = null;
        }
        // The text goes to whichever bubble the container has selected, not to a bubble passed in.
        BubbleView bubbleView = (BubbleView) bubbleContainer.getSelectedLayerOperationView();
        bubbleContainer.getSelectedViewIndex();
        if (bubbleView == null) {
            return;
        }
        BubbleViewParams bubbleViewParams = bubbleView.getBubbleParams();
        bubbleViewParams.text = text;//应用编辑完成的文本
        //设置气泡样式
        bubbleViewParams.bubbleBitmap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(bubbleViewParams.wordParamsInfo.getBubbleInfo().getBubblePath());//从assets读取气泡图片
        // The bubble bitmap is reloaded from assets and the params reapplied, so the view redraws
        // with the new text.
        bubbleView.setBubbleParams(bubbleViewParams);
        updateHistory();
    }

    /**
     * Reuses a live dialog when there is one, for example after a cancel. The dialog cannot be
     * dismissed by back or outside taps, so it ends only through onInputSure or onInputCancel.
     */
    private void showWordInputDialog(String defaultValue) {
        if (wordInputDialog == null) {
            wordInputDialog = new TCWordInputDialog();
            wordInputDialog.setOnWordInputCallback(this);
            wordInputDialog.setCancelable(false);
        }
        wordInputDialog.setDefaultText(defaultValue);  //设置输入框默认值
        // The default text is set on every call before show, so a reused dialog shows the current
        // bubble's text.
        wordInputDialog.show(getSupportFragmentManager(), "word_input_dialog");
    }

    /**
     * The flag is not read; every call pauses the shared player.
     */
    private void pausePlayback(boolean pause) {
        PlayerManagerKit.getInstance().pausePlay();
    }

    /**
     * A cancel leaves the bubble unchanged and keeps the dialog instance for reuse.
     */
    @Override
    public void onInputCancel() {

    }


    /**
     * Applying a motion template is immediate: a slider covering the whole clip is added, the
     * effect id is stored on the SDK singleton, the editor is updated and the screen closes
     * without a confirm step.
     */
    @Override
    public void onMotionItemClick(TCMotionItem item) {
        mUGCKitVideoEffect.getTemplateSelectView().dismiss();
        RangeSliderViewContainer sliderViewContainer = new RangeSliderViewContainer(getActivity());
        // Starts at 0 and spans videoDuration, so a 10000 ms clip gets one 0 to 10000 ms motion
        // range.
        sliderViewContainer.init(progressController, 0, videoDuration, videoDuration);
        sliderViewContainer.setDurationChangeListener(durationChangeListener);
        // Only one effect id is kept; applyEffectsToEditor uses it for every motion slider.
        VideoEditerSDK.getInstance().setMotionEffecId(item.effectID);
        progressController.addRangeSliderView(2, sliderViewContainer);
        progressController.setCurrentTimeMs(startTimeMs);
        updateTimeRange();
        // The editor and history are updated before finish, since this path does not pass through
        // onEffectApply.
        applyEffectsToEditor();
        updateHistory();
        finish();//到编辑界面
    }

    @Override
    public void onCreateByHistory(BaseEffectInfo effectInfo) {

    }

    /**
     * Copies the current views into the mode's manager, then adds a history entry. Sticker and
     * bubble entries are added only when the selected item is editable. Music mode saves nothing
     * here and adds no entry.
     */
    private void updateHistory() {
        //1更新历史管理变化数据
        saveIntoManager();

        //2加入历史纪录，或者更新历史纪录操作
        switch (fragmentType) {
            // Motion history is recorded on every call, with no selection check.
            case 2: {// 动态特效
                HistoryOperationManager.getInstance().insertMotion();
                break;
            }
            case 6: {// 气泡字幕
                // When children exist a selected view is required, since its editable flag is read
                // right away.
                if (bubbleContainer != null && bubbleContainer.getChildCount() > 0) {
                    BubbleView bubbleView = (BubbleView) bubbleContainer.getSelectedLayerOperationView();
                    if (bubbleView.isEditable()) {
                        HistoryOperationManager.getInstance().insertSubtitle(bubbleView);
                    }
                }
                break;
            }
            case 5: {// 贴纸
                // Same rule as bubbles: an entry is added only when the container has children and
                // its selected sticker is editable.
                if (pasterContainer != null && pasterContainer.getChildCount() > 0) {
                    PasterView pasterView = (PasterView) pasterContainer.getSelectedLayerOperationView();
                    if (pasterView.isEditable()) {
                        HistoryOperationManager.getInstance().insertPaster(pasterView);
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * 把视频特效配置应用到视频从编辑器
     */
    private void applyEffectsToEditor() {
        // Pushes the current mode's items into the shared editor; the sticker and subtitle lists
        // passed in replace the editor's lists.
        switch (fragmentType) {
            // Music settings come from the draft store that onMusicItemClick and the music panel
            // write to.
            case 1: {// 背景音乐
                DraftEditer draftEditer = DraftEditer.getInstance();
                editer.setBGM(draftEditer.getBgmPath());
                editer.setBGMStartTime(draftEditer.getBgmStartTime(), draftEditer.getBgmEndTime());
                editer.setBGMVolume(draftEditer.getBgmVolume());
                editer.setVideoVolume(draftEditer.getVideoVolume());
                break;
            }

            case 2: {// 动态特效
                // Each type-2 slider becomes one start/stop pair on the editor, all using the
                // single stored effect id.
                List<RangeSliderViewContainer> effectSliderViews = progressController.getRangeSliderViews(2);
                for (int i = 0; i < effectSliderViews.size(); i++) {
                    RangeSliderViewContainer container = effectSliderViews.get(i);
                    int id = VideoEditerSDK.getInstance().getMotionEffecId();
                    // The start is read in microseconds and divided by 1000: 2,500,000 µs becomes
                    // 2500 ms, matching the ms value used for the stop.
                    editer.startEffect(id, container.getStartTimeUs() / 1000);
                    editer.stopEffect(id, container.getEndTimeMs());
                }
                break;
            }
            case 5: {// 贴纸

                List<TXVideoEditConstants.TXAnimatedPaster> txAnimatedPasterList = new ArrayList<>();
                List<TXVideoEditConstants.TXPaster> txPasterList = new ArrayList<>();
                // Children are read in container order; each one becomes an animated or a static
                // sticker by its child type.
                for (int i = 0; i < pasterContainer.getChildCount(); i++) {
                    PasterView pasterView = (PasterView) pasterContainer.getOperationView(i);
                    // The frame takes the image's position and width from the view.
                    TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
                    txRect.x = pasterView.getImageX();
                    txRect.y = pasterView.getImageY();
                    txRect.width = pasterView.getImageWidth();
                    LogUtils.debug(TAG, "addPasterListVideoToEditer, adjustPasterRect, paster x y = " + txRect.x + "," + txRect.y);
                    int childType = pasterView.getChildType();
                    if (childType == PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER) {
                        TXVideoEditConstants.TXAnimatedPaster txAnimatedPaster = new TXVideoEditConstants.TXAnimatedPaster();
                        // Animated stickers are passed as their folder path rebuilt from parent
                        // path and name, plus an explicit rotation.
                        txAnimatedPaster.animatedPasterPathFolder = pasterView.getParentPath() + pasterView.getPasterName() + File.separator;
                        txAnimatedPaster.startTime = pasterView.getStartTime();
                        txAnimatedPaster.endTime = pasterView.getEndTime();
                        txAnimatedPaster.frame = txRect;
                        txAnimatedPaster.rotation = pasterView.getImageRotate();
                        txAnimatedPasterList.add(txAnimatedPaster);
                        LogUtils.debug(TAG, "addPasterListVideoToEditer, txAnimatedPaster startTimeMs, endTime is : " + txAnimatedPaster.startTime + ", " + txAnimatedPaster.endTime);

                    } else if (childType == PasterView.TYPE_CHILD_VIEW_PASTER) {
                        TXVideoEditConstants.TXPaster txPaster = new TXVideoEditConstants.TXPaster();
                        // Static stickers are passed as the already rotated bitmap, so no separate
                        // rotation field is set.
                        txPaster.pasterImage = pasterView.getRotateBitmap();
                        txPaster.startTime = pasterView.getStartTime();
                        txPaster.endTime = pasterView.getEndTime();
                        txPaster.frame = txRect;
                        txPasterList.add(txPaster);
                        LogUtils.debug(TAG, "addPasterListVideoToEditer, txPaster startTimeMs, endTime is : " + txPaster.startTime + ", " + txPaster.endTime);
                    }

                }
                // Both lists are set even when empty, so stickers removed from the container also
                // leave the editor.
                editer.setAnimatedPasterList(txAnimatedPasterList);
                editer.setPasterList(txPasterList);
                break;
            }
            case 6: {// 气泡字幕
                List<TXVideoEditConstants.TXSubtitle> txSubList = new ArrayList<>();
                // Each bubble becomes one subtitle built from its rotated bitmap, its frame and
                // its time window.
                for (int i = 0; i < bubbleContainer.getChildCount(); i++) {
                    BubbleView bubbleView = (BubbleView) bubbleContainer.getOperationView(i);
                    TXVideoEditConstants.TXSubtitle subTitle = new TXVideoEditConstants.TXSubtitle();
                    subTitle.titleImage = bubbleView.getRotateBitmap();
                    TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
                    txRect.x = bubbleView.getImageX();
                    txRect.y = bubbleView.getImageY();
                    LogUtils.debug(TAG, "addSubtitlesIntoVideo, subTitle x y = " + txRect.x + "," + txRect.y);
                    txRect.width = bubbleView.getImageWidth();
                    subTitle.frame = txRect;
                    subTitle.startTime = bubbleView.getStartTime();
                    subTitle.endTime = bubbleView.getEndTime();
                    txSubList.add(subTitle);

                }
                editer.setSubtitleList(txSubList);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 刷新编辑数据到manage里面
     */
    private void saveIntoManager() {
        LogUtils.debug(TAG, "saveIntoManager");
        // Rebuilds the mode's manager from scratch on each call: it is cleared, then filled from
        // the current sliders or views in list order.
        switch (fragmentType) {
            case 2: {// 动态特效
                TCMotionViewInfoManager manager = TCMotionViewInfoManager.getInstance();
                // Motion state is stored as the type-2 sliders themselves, not as views.
                manager.clear();
                List<RangeSliderViewContainer> sliderViewContainerList = progressController.getRangeSliderViews(2);
                for (int i = 0; i < sliderViewContainerList.size(); i++) {
                    RangeSliderViewContainer container = sliderViewContainerList.get(i);
                    manager.add(container);
                }
                break;
            }

            case 5: {// 贴纸
                TCPasterViewInfoManager manager = TCPasterViewInfoManager.getInstance();
                manager.clear();
                for (int i = 0; i < pasterContainer.getChildCount(); i++) {
                    PasterView pasterView = (PasterView) pasterContainer.getOperationView(i);
                    manager.add(pasterView);
                }
                break;
            }
            case 6: {// 气泡字幕
                TCBubbleViewInfoManager manager = TCBubbleViewInfoManager.getInstance();
                manager.clear();
                for (int i = 0; i < bubbleContainer.getChildCount(); i++) {
                    BubbleView bubbleView = (BubbleView) bubbleContainer.getOperationView(i);
                    manager.add(bubbleView);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Built in initListener and passed to every slider this screen creates; it is null until
     * initListener runs.
     */
    private RangeSliderViewContainer.OnDurationChangeListener durationChangeListener;


    /**
     * Merges a history entry into the mode's manager by timestamp. A matching entry is overwritten
     * field by field; otherwise a new one is added and filled. Null entries and other modes are
     * ignored, and the views only change when onRecoverHistory2Ui follows.
     */
    @Override
    public void onAdvanceHistory(BaseEffectInfo effectInfo) {
        if (effectInfo == null) {
            return;
        }
        switch (fragmentType) {
            case 5: {// 贴纸
                if (effectInfo instanceof TCPasterViewInfo) {
                    TCPasterViewInfo pasterViewInfo = (TCPasterViewInfo) effectInfo;
                    TCPasterViewInfoManager manager = TCPasterViewInfoManager.getInstance();
                    // The timestamp given to a view when it was created is the key that ties the
                    // entry to its sticker.
                    TCPasterViewInfo tmpView = manager.get(effectInfo.getTimestamp());
                    if (tmpView == null) {
                        tmpView = new TCPasterViewInfo();
                        manager.add(tmpView);
                    }
                    tmpView.setViewCenterX(pasterViewInfo.getViewCenterX());
                    tmpView.setViewCenterY(pasterViewInfo.getViewCenterY());
                    tmpView.setRotation(pasterViewInfo.getRotation());
                    tmpView.setImageScale(pasterViewInfo.getImageScale());
                    tmpView.setPasterPath(pasterViewInfo.getPasterPath());
                    tmpView.setIconPath(pasterViewInfo.getIconPath());
                    tmpView.setStartTime(pasterViewInfo.getStartTime());
                    tmpView.setEndTime(pasterViewInfo.getEndTime());
                    tmpView.setName(pasterViewInfo.getName());
                    tmpView.setViewType(pasterViewInfo.getViewType());
                    tmpView.setTimestamp(pasterViewInfo.getTimestamp());
                }
                break;
            }
            case 6: {// 气泡字幕
                if (effectInfo instanceof TCBubbleViewInfo) {
                    TCBubbleViewInfo bubbleViewInfo = (TCBubbleViewInfo) effectInfo;
                    TCBubbleViewInfoManager manager = TCBubbleViewInfoManager.getInstance();
                    TCBubbleViewInfo tmpView = manager.get(effectInfo.getTimestamp());
                    if (tmpView == null) {
                        tmpView = new TCBubbleViewInfo();
                        manager.add(tmpView);
                    }
                    tmpView.setViewCenterX(bubbleViewInfo.getViewCenterX());
                    tmpView.setViewCenterY(bubbleViewInfo.getViewCenterY());
                    tmpView.setRotation(bubbleViewInfo.getRotation());
                    tmpView.setViewParams(bubbleViewInfo.getViewParams());
                    tmpView.setStartTime(bubbleViewInfo.getStartTime());
                    tmpView.setEndTime(bubbleViewInfo.getEndTime());
                    tmpView.setScale(bubbleViewInfo.getScale());
                    tmpView.setTimestamp(bubbleViewInfo.getTimestamp());
                    tmpView.setLabel(bubbleViewInfo.getLabel());
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Rebuilds views and sliders from the managers, which onAdvanceHistory may have just updated.
     */
    @Override
    public void onRecoverHistory2Ui() {
        restoreFromManager();
    }

    @Override
    public void onRemoveHistory(BaseEffectInfo effectInfo) {

    }


    /**
     * 从manager中恢复数据到界面
     */
    private void restoreFromManager() {

        // Builds a view and a slider for each stored item of the current mode; music mode builds
        // its single slider from the draft store. Each branch adds to the existing views rather
        // than clearing them first.
        switch (fragmentType) {
            case 2: {// 动态特效
                List<TcMotionInfo> tcMotionInfos = TCMotionViewInfoManager.getInstance().getTcMotionInfos();
                for (int i = 0; i < tcMotionInfos.size(); i++) {
                    TcMotionInfo motionInfo = tcMotionInfos.get(i);
                    long startTime = motionInfo.getStartTime();
                    long endTime   = motionInfo.getEndTime();
                    RangeSliderViewContainer sliderViewContainer = new RangeSliderViewContainer(getActivity());
                    sliderViewContainer.init(progressController, startTime, endTime - startTime, videoDuration);
                    sliderViewContainer.setDurationChangeListener(durationChangeListener);
                    progressController.addRangeSliderView(2, sliderViewContainer);
                    progressController.setCurrentTimeMs(startTimeMs);
                }

                // Selects the last restored motion slider; with none stored this sets -1.
                selectedIndex = tcMotionInfos.size() - 1;
                break;
            }
            // Music is restored only when a track path is stored; onMusicDelete clears that path.
            case 1: {// 背景音乐
                DraftEditer draftEditer = DraftEditer.getInstance();
                String bgmPath = draftEditer.getBgmPath();
                if (!TextUtils.isEmpty(bgmPath)) {
                    long bgmTotalTime = draftEditer.getBgmEndTime();
                    RangeSliderViewContainer sliderViewContainerBGM = new RangeSliderViewContainer(getActivity());
                    sliderViewContainerBGM.setEffectType(1);
                    // The music slider is scaled to the track's stored end time, not to the clip
                    // length.
                    sliderViewContainerBGM.init(progressController, 0, bgmTotalTime, bgmTotalTime);
                    sliderViewContainerBGM.setDurationChangeListener(durationChangeListener);
                    progressController.addRangeSliderView(1, sliderViewContainerBGM);
                    progressController.setCurrentTimeMs(startTimeMs);
                }
                break;
            }
            case 5: {// 贴纸
                TCPasterViewInfoManager manager = TCPasterViewInfoManager.getInstance();
                LogUtils.debug(TAG, "recoverFromManager, manager.size = " + manager.getSize());
                // Items are restored in manager order, so each slider position matches its view's
                // child index.
                for (int i = 0; i < manager.getSize(); i++) {
                    TCPasterViewInfo pasterViewInfo = manager.get(i);
                    Bitmap pasterBitmap = BitmapFactory.decodeFile(pasterViewInfo.getPasterPath());
                    LogUtils.debug(TAG, "recoverFromManager, info.getPasterPath() = " + pasterViewInfo.getPasterPath());
                    // An item whose image no longer decodes is skipped before either its view or
                    // its slider is added, which keeps the two lists aligned.
                    if (pasterBitmap == null) {
                        LogUtils.error(TAG, "recoverFromManager, pasterBitmap is null!");
                        continue;
                    }
                    PasterView childView = TCPasterOperationViewFactory.newOperationView(getActivity());
                    childView.setImageBitamp(pasterBitmap);
                    childView.setChildType(pasterViewInfo.getViewType());
                    childView.setCenterX(pasterViewInfo.getViewCenterX());
                    childView.setCenterY(pasterViewInfo.getViewCenterY());
                    childView.setImageRotate(pasterViewInfo.getRotation());
                    childView.setImageScale(pasterViewInfo.getImageScale());
                    childView.setPasterPath(pasterViewInfo.getPasterPath());
                    childView.setIconPath(pasterViewInfo.getIconPath());
                    childView.setPasterName(pasterViewInfo.getName());
                    childView.showDelete(false);
                    childView.showEdit(false);
                    childView.setTimestamp(pasterViewInfo.getTimestamp());
                    childView.setIOperationViewClickListener(this);
                    long startTime = pasterViewInfo.getStartTime();
                    long endTime = pasterViewInfo.getEndTime();
                    childView.setStartToEndTime(startTime, endTime);
                    RangeSliderViewContainer sliderViewContainer = new RangeSliderViewContainer(getActivity());
                    sliderViewContainer.init(progressController, startTime, endTime - startTime, videoDuration);
                    sliderViewContainer.setDurationChangeListener(durationChangeListener);

                    // Only the last restored sticker's slider opens in edit mode; the rest are
                    // shown as complete.
                    if ((manager.getSize() - 1) == i) {
                        sliderViewContainer.showEdit();
                    } else {
                        sliderViewContainer.setEditComplete();
                    }

                    progressController.addRangeSliderView(5, sliderViewContainer);
                    pasterContainer.addOperationView(childView);
                }

                selectedIndex = manager.getSize() - 1;
                break;
            }
            // Bubble bitmaps are reloaded from assets and the text taken from the stored label
            // before each view is built.
            case 6: {// 气泡字幕
                TCBubbleViewInfoManager manager = TCBubbleViewInfoManager.getInstance();
                for (int i = 0; i < manager.size(); i++) {
                    TCBubbleViewInfo bubbleViewInfo = manager.get(i);
                    BubbleViewParams bubbleViewParams = bubbleViewInfo.getViewParams();
                    bubbleViewParams.bubbleBitmap = TCBubbleManager.getInstance(getActivity()).getBitmapFromAssets(bubbleViewParams.wordParamsInfo.getBubbleInfo().getBubblePath());
                    bubbleViewParams.text = bubbleViewInfo.getLabel();
                    BubbleView childView = createBubbleView(bubbleViewParams);
                    childView.setCenterX(bubbleViewInfo.getViewCenterX());
                    childView.setCenterY(bubbleViewInfo.getViewCenterY());
                    Log.i(TAG, "recoverFromManager: x = " + bubbleViewInfo.getViewCenterX() + " y = " + bubbleViewInfo.getViewCenterY());
                    childView.setImageRotate(bubbleViewInfo.getRotation());
                    childView.setImageScale(bubbleViewInfo.getScale());
                    childView.setTimestamp(bubbleViewInfo.getTimestamp());
                    // The centre is set both as separate x and y values and as a point.
                    childView.setCenterPoint(new PointF(bubbleViewInfo.getViewCenterX(), bubbleViewInfo.getViewCenterY()));
                    long startTime = bubbleViewInfo.getStartTime();
                    long endTime = bubbleViewInfo.getEndTime();
                    childView.setStartToEndTime(startTime, endTime);
                    bubbleContainer.addOperationView(childView);

                    RangeSliderViewContainer sliderViewContainerBubble = new RangeSliderViewContainer(getActivity());
                    sliderViewContainerBubble.init(progressController, startTime, endTime - startTime, videoDuration);
                    sliderViewContainerBubble.setDurationChangeListener(durationChangeListener);
                    // Every restored bubble slider is shown complete, unlike stickers, where the
                    // last one opens in edit mode.
                    sliderViewContainerBubble.setEditComplete();
                    progressController.addRangeSliderView(6, sliderViewContainerBubble);
                }
                // Selects the last restored bubble's position, or -1 when none were stored.
                selectedIndex = manager.size() - 1;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the picked track on the editor, reads its length, applies it over its full length at
     * default volumes, stores it as the draft music and opens the music edit panel. An empty path,
     * a refused track or an unreadable file stops early, after a toast or dialog.
     */
    @Override
    public void onMusicItemClick(TCMusicInfo info, int position) {
        MusicInfo musicInfo = new MusicInfo(1);
        musicInfo.path = info.localPath;
        musicInfo.name = info.name;
        musicInfo.position = position;

        if (TextUtils.isEmpty(musicInfo.path)) {
            ToastUtils.show("音频文件有误");
            return;
        }

        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        // A non-zero return means the editor refused the track; a failure dialog is shown and
        // nothing else is changed.
        if (editer.setBGM(musicInfo.path) != 0) {
            DialogUtil.showDialog(this, getResources().getString(com.tencent.qcloud.ugckit.R.string.tc_bgm_setting_fragment_video_edit_failed), getResources().getString(com.tencent.qcloud.ugckit.R.string.tc_bgm_setting_fragment_background_sound_only_supports_mp3_or_m4a_format), null);
            return;
        }

        // MediaPlayer is used here only to read the track length, and it is released right
        // after. If an IOException occurs, the track is not applied.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicInfo.path);
            mediaPlayer.prepare();
            musicInfo.duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("音频文件有误");
            return;
        } finally {
            mediaPlayer.release();
        }

        // The track plays from its start to its end; with a 180000 ms file this is 0 to 180000.
        editer.setBGMStartTime(0, musicInfo.duration);

        float volume = 0.5f;//默认原声音量和背景音量是0.5
        editer.setBGMVolume(volume);
        editer.setVideoVolume(volume);
        // The draft is saved before the volume and time fields below are filled in on musicInfo.
        DraftEditer.getInstance().saveRecordMusicInfo(musicInfo);


        musicInfo.videoVolume = volume;
        musicInfo.bgmVolume = volume;
        musicInfo.bgmStartTime = 0;
        musicInfo.bgmEndTime = musicInfo.duration;
        // The panel gets the music listener before it is shown, so its complete, replace and
        // delete callbacks reach this screen.
        TCEditMusicPannel editMusicPannel = mUGCKitVideoEffect.getEditMusicPannel();
        editMusicPannel.setOnMusicChangeListener(musicChangeListener);
        editMusicPannel.setMusicInfo(musicInfo);
        editMusicPannel.show();
    }

    /**
     * Callbacks from the music edit panel once a track has been picked.
     */
    private IEditMusicPannel.MusicChangeListener musicChangeListener = new IEditMusicPannel.MusicChangeListener() {
        @Override
        public void onMusicEditComplete(float volumeBGM, float volumeVideo, long bgmStartTimeMs, long bgmEndTimeMs) {
            mUGCKitVideoEffect.getTemplateSelectView().dismiss();
            DraftEditer draftEditer = DraftEditer.getInstance();
            // The old music slider is removed before a new one is added, so only one music range
            // ever exists; it is sized from the draft store's end time.
            progressController.removeEffectRangeSliderView(1);
            RangeSliderViewContainer container = new RangeSliderViewContainer(getActivity());
            container.setEffectType(1);
            container.init(progressController, 0, draftEditer.getBgmEndTime(), draftEditer.getBgmEndTime());
            container.setDurationChangeListener(durationChangeListener);
            progressController.addRangeSliderView(1, container);
            progressController.setCurrentTimeMs(startTimeMs);
            updateTimeRange();
            updateHistory();
        }

        // Asks the effect layout for menu operation 0.
        @Override
        public void onMusicReplace() {
            if (mUGCKitVideoEffect != null) {
                mUGCKitVideoEffect.onMenuOperation(0);
            }
        }

        @Override
        public void onMusicDelete() {
            // Clearing the stored path means restoreFromManager builds no music slider afterwards.
            DraftEditer.getInstance().setBgmPath(null);
        }
    };

    /**
     * Works out the default window for the next sticker or bubble: one second per existing item,
     * two seconds long, kept within the clip. Example with videoDuration 10000: 3 items give 3000
     * to 5000 ms, 9 items give 9000 to 10000 ms, and 12 items give 8000 to 10000 ms.
     */
    private void updateTimeRange() {
        final int distanceSeconds = 2;
        final int millSeconds = 1000;
        int timeSec = 0;
        if (pasterContainer != null && pasterContainer.getChildCount() > 0) {
            timeSec += pasterContainer.getChildCount();
        }
        if (bubbleContainer != null && bubbleContainer.getChildCount() > 0) {
            timeSec += bubbleContainer.getChildCount();
        }

        // The multiply happens in int before widening to long, which is fine for item counts of
        // this size.
        startTimeMs = timeSec * millSeconds;
        endTimeMs = startTimeMs + distanceSeconds * millSeconds;
        // When the start passes the clip end, the window is moved back to the clip's last two
        // seconds.
        if (startTimeMs > videoDuration) {
            startTimeMs = videoDuration - distanceSeconds * millSeconds;
            endTimeMs = videoDuration;
        } else if (endTimeMs > videoDuration) {
            endTimeMs = videoDuration;
        }
    }

    /**
     * Returns this screen to the presenter and to the views built here.
     */
    @Override
    public Activity getActivity() {
        return VideoEffectActivity.this;
    }

    /**
     * Refreshes the timeline after a cut: the thumbnail count is reset to the number of edit
     * thumbnails and the progress view redrawn. Cancel and complete do the same work.
     */
    @Override
    public void onCutCancel(int cutType, long collectionStartTimeMs, long collectionEndTimeMs, long rangeStartTimeMs, long rangeEndTimeMs) {
        int count = VideoEditerSDK.getInstance().getEditThumbnails().size();
        VideoEditerSDK.getInstance().setThumbnailCounts(count);
        TimeLineView timeLineView = TimelineViewUtil.getInstance().getTimeLineView();
        timeLineView.notifyProgressView();
    }

    @Override
    public void onCutComplete() {
        int count = VideoEditerSDK.getInstance().getEditThumbnails().size();
        VideoEditerSDK.getInstance().setThumbnailCounts(count);
        TimeLineView timeLineView = TimelineViewUtil.getInstance().getTimeLineView();
        timeLineView.notifyProgressView();
    }
}
