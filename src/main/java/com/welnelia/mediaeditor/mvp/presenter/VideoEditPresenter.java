/*
 * Connects the video edit screen to the editing SDK singletons, the draft database and the view.
 * The constructor registers preview and generate listeners on the player and generate kits and
 * opens the draft DAO. setVideoPath initialises the editer when none exists and loads the video,
 * and loadThumbnails and handlePlayMode then read its cut times. loadDraft remembers a stored
 * draft and feeds its pasters to the paster manager, and saveDraft writes back that draft, or a
 * new one, together with the view's current pasters. Generation progress and its result return
 * through uiUpdateListener, which drives the progress dialog and hands the result to the view.
 */
package com.welnelia.mediaeditor.mvp.presenter;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.database.draft.dao.VideoDraftDao;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.component.dialogfragment.ProgressFragmentUtil;
import com.tencent.qcloud.ugckit.module.PlayerManagerKit;
import com.tencent.qcloud.ugckit.module.VideoGenerateKit;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.paster.AnimatedPasterConfig;
import com.tencent.qcloud.ugckit.module.effect.paster.TCPasterViewInfo;
import com.tencent.qcloud.ugckit.module.effect.paster.TCPasterViewInfoManager;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.rtmp.TXLog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.welnelia.database.bean.VideoDraftPaster;
import com.welnelia.database.bean.VideoEditDraftBean;
import com.welnelia.mediaeditor.api.ApiClient;
import com.welnelia.mediaeditor.api.ApiService;
import com.welnelia.mediaeditor.paster.VideoEditView;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoEditPresenter extends BasePresenter<VideoEditView> {

    private static final String TAG = "VideoEditPesenter";
    private final VideoDraftDao draftDao;
    // 打开的草稿，保存时覆盖它
    private VideoEditDraftBean draft;
    /**
     * Set by setVideoPath and written into every saved draft; it is null until a path has been
     * set.
     */
    private String videoPath;
    /**
     * Shared by showLoadingProgress and uiUpdateListener: it is shown when generation starts,
     * updated with percentages and dismissed on completion or cancel.
     */
    private ProgressFragmentUtil progressDialog;

    /**
     * The view's activity must be a FragmentActivity or the cast for the progress dialog fails.
     * Because the listeners are registered here, the player and generate singletons call back into
     * this presenter from construction on.
     */
    public VideoEditPresenter(VideoEditView viewImpl) {
        mView = viewImpl;
        PlayerManagerKit.getInstance().addOnPlayStateLitener(playStateListener);
        PlayerManagerKit.getInstance().addOnPreviewLitener(previewListener);
        VideoGenerateKit.getInstance().setOnUpdateUIListener(uiUpdateListener);
        progressDialog = new ProgressFragmentUtil((FragmentActivity) mView.getActivity());
        draftDao = new VideoDraftDao(mView.getActivity());
    }

    /**
     * Asks the editer for thumbnails of the current cut range, spaced 1,000 ms apart, and forwards
     * each thumbnail to the view with its 1-based position and the expected total.
     */
    public void loadThumbnails() {
        //生成缩略图
        VideoEditerSDK.getInstance().clearThumbnails();
        long startTime = VideoEditerSDK.getInstance().getCutterStartTime();
        long endTime = VideoEditerSDK.getInstance().getCutterEndTime();
        long duration = endTime - startTime;
        // A partial second is rounded up only when its remainder exceeds 100 ms: 5,250 ms gives 5
        // + 1 = 6 thumbnails, while 5,080 ms gives 5.
        int maxCount = (int) (duration / 1000) + ((duration % 1000 > 100) ? 1 : 0);

        VideoEditerSDK.getInstance().setThumbnailCounts(maxCount);
        // The range is logged only when it is non-empty, but the thumbnail request below is made
        // in every case; an empty or reversed range gives a count of zero or less.
        if (endTime > startTime) {
            TXCLog.i(TAG, "[UGCKit][VideoEdit][QuickImport]load thumbnail start time:" + startTime + ",end time:" + endTime);
        }
        //获取缩略图
        VideoEditerSDK.getInstance().initThumbnailList(new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
                //存储缩略图列表
                TXLog.d(TAG, "onThumbnail index:" + index + ",timeMs:" + timeMs + ",maxCount:" + maxCount);
                // Each bitmap is first stored in the SDK keyed by its time. The view then gets the
                // total and index + 1, so the first callback reports 1 of maxCount.
                VideoEditerSDK.getInstance().addThumbnailBitmap(timeMs, bitmap);
                if (mView != null)
                    mView.addThumbnailBitmap(maxCount, index + 1);
            }
        }, 1 * 1000);
    }

    /**
     * Stores the draft together with its pasters: the draft opened by loadDraft is saved again
     * under its id and createTime, otherwise a new draft is stamped with the current time.
     */
    public void saveDraft() {
        // Nothing is stored while mView is null, because the paster list is taken from the view.
        if (mView != null) {
            // 将播放器截断时长 存入 草稿时长 中
            VideoEditDraftBean draftBean = draft != null ? draft : new VideoEditDraftBean();
            // Only a new draft gets a createTime; a reopened draft keeps its own, and that value
            // is the key that links paster rows to the draft.
            if (draft == null) draftBean.createTime = TimeUtils.getCurrentTime();
            draftBean.modifyTime = TimeUtils.getCurrentTime();
            draftBean.duration = VideoEditerSDK.getInstance().getCutterDuration();
            draftBean.videoPath = videoPath;
            List<VideoDraftPaster> pasterList = mView.getPasterDraftList();
            // The rows stored under this createTime are replaced by the current pasters.
            draftDao.deletePasters(draftBean.createTime);
            if (pasterList != null && pasterList.size() > 0) {
                draftBean.pasterInfos = pasterList;
                // Each paster is stamped with the draft's createTime before it is inserted, so the
                // deletePasters call on the next save removes exactly these rows.
                for (int i = 0; i < draftBean.pasterInfos.size(); i++) {
                    VideoDraftPaster videoDraftPaster = draftBean.pasterInfos.get(i);
                    videoDraftPaster.setDraftCreateTime(draftBean.createTime);
                    draftDao.insertPaster(videoDraftPaster);
                }
            }
            draftDao.saveDraft(draftBean);
        }

    }

    public void pausePlayback() {
        PlayerManagerKit.getInstance().pausePlay();
    }

    // 显示生成进度并开始生成
    public void showLoadingProgress() {
        // Stopping from the dialog restarts preview playback. Progress and the result of the
        // generation started below come back through uiUpdateListener.
        progressDialog.showLoadingProgress(new ProgressFragmentUtil.IProgressListener() {
            @Override
            public void onStop() {
                PlayerManagerKit.getInstance().restartPlay();
            }
        });
        VideoGenerateKit.getInstance().startGenerate();
    }

    /**
     * 未锁定，恢复播放
     */
    public void resumePlaybackIfUnlocked() {
        // inKeyguardRestrictedInputMode is true while the lock screen is shown, so playback
        // restarts only when the device is unlocked.
        KeyguardManager km = (KeyguardManager) CommonCore.getInstance().getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLock = km.inKeyguardRestrictedInputMode();
        if (!isLock) {
            PlayerManagerKit.getInstance().restartPlay();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        PlayerManagerKit.getInstance().stopPlay();
    }

    /**
     * 展示退出确认框
     */
    public void showExitConfirm() {
        // setCancelable(false) means back and outside touches do not close the dialog; only its
        // two buttons do.
        new AlertDialog.Builder(mView.getActivity())
                .setTitle(mView.getActivity().getString(R.string.tips))
                .setCancelable(false)
                .setMessage(R.string.confirm_cancel_edit_content)
                .setPositiveButton(R.string.btn_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // Confirming stops playback, releases and clears the editer SDK, saves the
                        // draft and then finishes the activity if it still exists; the other
                        // button only dismisses the dialog.
                        dialog.dismiss();
                        TXCLog.i(TAG, "[UGCKit][VideoEdit]backPressed call stopPlay");
                        PlayerManagerKit.getInstance().stopPlay();
                        VideoEditerSDK.getInstance().releaseSDK();
                        VideoEditerSDK.getInstance().clear();
                        saveDraft();
                        if (mView != null && mView.getActivity() != null) {
                            mView.getActivity().finish();
                        }
                    }
                })
                .setNegativeButton(mView.getActivity().getString(R.string.wrong_click), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Wraps the fixed function code in a one-entry map, serialises it to JSON and converts it to
     * form fields with ApiHelper.getParamMap before posting it.
     */
    public void fetchFunCode() {
        Map<String, Object> callMap = new HashMap<>(1);
        callMap.put("funCode", ApiService.FUN_CODE);

        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(callMap));

        // getApiService builds a new client on each call. The request runs on an IO thread and its
        // callbacks run on the main thread.
        ApiClient.getApiService()
                .postIndex(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpResultBase httpResultList) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    private PlayerManagerKit.OnPlayStateListener playStateListener = new PlayerManagerKit.OnPlayStateListener() {

        @Override
        public void onPlayStatePause() {

        }

        @Override
        public void onPlayStateResume() {

        }

        @Override
        public void onPlayStateStart() {

        }

        @Override
        public void onPlayStateStop() {

        }
    };


    private PlayerManagerKit.OnPreviewListener previewListener = new PlayerManagerKit.OnPreviewListener() {
        @Override
        public void onPreviewProgress(int time) {
            // Preview time is passed on only while a view is attached.
            if (mView != null) mView.onPreviewProgress(time);
        }

        @Override
        public void onPreviewFinish() {

        }
    };

    /**
     * Receives callbacks from VideoGenerateKit for the generation that showLoadingProgress starts.
     */
    private OnUpdateUIListener uiUpdateListener = new OnUpdateUIListener() {
        @Override
        public void onUIProgress(float progress) {
            // The value is multiplied by 100 and truncated to an int: 0.456 becomes 45.
            progressDialog.updateGenerateProgress((int)(progress * 100));
        }

        @Override
        public void onUIComplete(int errorCode, String descMsg) {
            // Completion closes the dialog and reports the error code. It then packs the output
            // and cover paths, the error code and message, and the publish flag into one result
            // for the view.
            progressDialog.dismissLoadingProgress();
            LogReport.getInstance().reportVideoEdit(errorCode);

            UGCKitResult result = new UGCKitResult();
            result.outputPath = VideoGenerateKit.getInstance().getVideoOutputPath();
            result.coverPath = VideoGenerateKit.getInstance().getCoverPath();
            result.errorCode = errorCode;
            result.descMsg = descMsg;
            result.isPublish = VideoEditerSDK.getInstance().isPublish();

            mView.onEditCompleted(result);
        }

        @Override
        public void onUICancel() {
            progressDialog.dismissLoadingProgress();
        }
    };

    /**
     * A mark of 0 opens the cut panel, 1 toggles reverse playback and 2 sets a single repeat
     * segment; any other value does nothing.
     */
    public void handlePlayMode(int mark) {
        VideoEditerSDK editer = VideoEditerSDK.getInstance();
        switch (mark) {
            case 0:
                if (mView != null) mView.showCutPannel();
                break;
            case 1:
                // 倒放
                editer.setReverse(!editer.isReverse());
                break;
            case 2:
                // 设置重播次数
                List<TXVideoEditConstants.TXRepeat> list = new ArrayList<>();
                TXVideoEditConstants.TXRepeat repeat = new TXVideoEditConstants.TXRepeat();
                repeat.startTime = editer.getCutterStartTime();
                // The end is the cut duration minus 3,000 ms: with a start of 2,000 and a duration
                // of 10,000 the segment runs from 2,000 to 7,000 ms, with repeatTimes 1.
                repeat.endTime = editer.getCutterDuration() - 3 * 1000;
                repeat.repeatTimes = 1;
                list.add(repeat);
                editer.setRepeatPlay(list);
                break;
        }
    }

    /**
     * Passes pos to the same getDraft lookup that loadDraft uses and returns that draft's video
     * path, or null when no draft comes back.
     */
    public String getVideoPathAt(long pos) {
        String draftPath = null;
        if (draftDao != null) {
            VideoEditDraftBean draftBean = draftDao.getDraft(pos);
            draftPath = draftBean != null ? draftBean.videoPath : null;
        }
        return draftPath;
    }

    /**
     * A bitrate of 0 or a resolution of -1 keeps the default value of a fresh UGCKitEditConfig.
     * Cover generation and saving to DCIM are always switched on, and the watermark settings are
     * passed on as the fresh config holds them.
     */
    public void applyOutputConfig(int videoResolution, int videoBitrate) {
        UGCKitEditConfig editConfig = new UGCKitEditConfig();
        if (videoBitrate != 0)
            editConfig.videoBitrate = videoBitrate;
        if (videoResolution != -1)
            editConfig.resolution = videoResolution;
        editConfig.isCoverGenerate = true;
        editConfig.isSaveToDCIM = true;

        VideoGenerateKit.getInstance().setCustomVideoBitrate(editConfig.videoBitrate);
        VideoGenerateKit.getInstance().setVideoResolution(editConfig.resolution);
        VideoGenerateKit.getInstance().setCoverGenerate(editConfig.isCoverGenerate);
        VideoGenerateKit.getInstance().saveVideoToDCIM(editConfig.isSaveToDCIM);
        VideoGenerateKit.getInstance().setWaterMark(editConfig.mWaterMarkConfig);
        VideoGenerateKit.getInstance().setTailWaterMark(editConfig.mTailWaterMarkConfig);
    }

    /**
     * pasterDirPath is joined directly to config.json, so it must end with a path separator. The
     * method returns null when the file text is empty or is not valid JSON. A missing key or a
     * short frameArray ends the parsing at that point, and the partly filled config is still
     * returned.
     */
    @Nullable
    public AnimatedPasterConfig parsePasterConfig(String pasterDirPath) {
        String configJsonStr = FileUtils.getJsonFromFile(pasterDirPath + "config.json");

        if (TextUtils.isEmpty(configJsonStr)) {
            TXCLog.e(TAG, "getTXAnimatedPasterParamFromPath, configJsonStr is empty");
            return null;
        }
        JSONObject jsonObjectConfig = null;
        try {
            jsonObjectConfig = new JSONObject(configJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObjectConfig == null) {
            TXCLog.e(TAG, "getTXAnimatedPasterParamFromPath, jsonObjectConfig is null");
            return null;
        }

        AnimatedPasterConfig animatedPasterConfig = new AnimatedPasterConfig();
        try {
            animatedPasterConfig.name = jsonObjectConfig.getString("name");
            animatedPasterConfig.count = jsonObjectConfig.getInt("count");
            animatedPasterConfig.period = jsonObjectConfig.getInt("period");
            animatedPasterConfig.width = jsonObjectConfig.getInt("width");
            animatedPasterConfig.height = jsonObjectConfig.getInt("height");
            animatedPasterConfig.keyframe = jsonObjectConfig.getInt("keyframe");
            JSONArray jsonArray = jsonObjectConfig.getJSONArray("frameArray");
            // count, not the array length, sets how many frames are read: a count of 3 with a
            // 5-entry frameArray reads the first three pictures, and a count of 6 fails at index
            // 5.
            for (int i = 0; i < animatedPasterConfig.count; ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AnimatedPasterConfig.PasterPicture picture = new AnimatedPasterConfig.PasterPicture();
                picture.pictureName = jsonObject.getString("picture");
                animatedPasterConfig.frameArray.add(picture);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return animatedPasterConfig;
    }

    /**
     * Keeps the draft for saveDraft and puts its pasters into the paster manager.
     */
    public void loadDraft(long videoDraftId) {
        if (draftDao != null) {
            // When getDraft yields null, draft stays null, and a later saveDraft creates a new
            // draft instead of overwriting one.
            draft = draftDao.getDraft(videoDraftId);
        }
        if (draft != null && draft.pasterInfos != null) {
            for (VideoDraftPaster paster : draft.pasterInfos) {
                // Every stored paster field is copied into a new view info (imageRotation becomes
                // rotation). Each one is added to the manager without clearing the entries it
                // already holds.
                TCPasterViewInfo info = new TCPasterViewInfo();
                info.setStartTime(paster.startTime);
                info.setEndTime(paster.endTime);
                info.setTimestamp(paster.timestamp);
                info.setViewType(paster.viewType);
                info.setViewCenterX(paster.viewCenterX);
                info.setViewCenterY(paster.viewCenterY);
                info.setRotation(paster.imageRotation);
                info.setImageScale(paster.imageScale);
                info.setPasterPath(paster.pasterPath);
                info.setIconPath(paster.iconPath);
                info.setName(paster.name);
                TCPasterViewInfoManager.getInstance().add(info);
            }
        }
    }

    /**
     * Keeps the path for saveDraft and starts the editer only when it has none. It then loads the
     * video and passes 0 and the duration from the SDK's video info to setCutterStartTimeAndMode.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        // 开启视频编辑
        if (VideoEditerSDK.getInstance().getEditer () == null) {
            VideoEditerSDK.getInstance().initSDK();
        }
        TXCLog.i(TAG, "setVideoInfo:" + videoPath);
        VideoEditerSDK.getInstance().setVideoPath(videoPath);

        TXVideoEditConstants.TXVideoInfo txVideoInfo = VideoEditerSDK.getInstance().getTXVideoInfo();
        VideoEditerSDK.getInstance().setCutterStartTimeAndMode(0, txVideoInfo.duration);

    }
}
