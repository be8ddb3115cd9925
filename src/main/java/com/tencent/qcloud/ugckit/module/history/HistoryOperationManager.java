/*
 * Keeps a linear undo/redo history of editing operations as snapshot objects and replays it
 * through a listener. init creates the list and seeds it with a base entry. Each insert method
 * copies the current state of a cut, motion, music, paster or subtitle into a new BaseEffectInfo
 * and appends it, after first dropping any entries past the current position. mCurPosition marks
 * the step in effect. Moving it, through onLastHistory or a popup item click, calls onStepHistory,
 * which tells the IHistoryOperationListener what to create, restore or remove and then asks it to
 * refresh the UI. onDestory clears everything, so init must run again before inserts are recorded.
 */
package com.tencent.qcloud.ugckit.module.history;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;
import com.tencent.qcloud.ugckit.component.bubbleview.BubbleView;
import com.tencent.qcloud.ugckit.module.cut.TcCutInfo;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleViewInfo;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.paster.TCPasterViewInfo;
import com.tencent.qcloud.ugckit.module.effect.paster.view.PasterView;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TcMotionInfo;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.fenriza.commoncore.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryOperationManager implements HistorysPopupWindow.onHistoryItemClick {
    private static final String TAG = "HistoryOperationManager";
    /**
     * Shared instance. EditHistoryAdapter also reads the current position from it.
     */
    private static HistoryOperationManager mInstance;
    /**
     * Null until init runs, and null again after onDestory. While it is null, every insert is
     * skipped.
     */
    private List<BaseEffectInfo>         mBackHistorys;
    private IHistoryOperationListener    mIHistoryOperationListener;
    private HistorysPopupWindow          mHistorysPopupWindow;
    /**
     * Index in mBackHistorys of the step currently in effect. After an insert it is the last
     * index, undo lowers it, and entries above it form the redo tail.
     */
    private int                          mCurPosition;

    public static HistoryOperationManager getInstance() {
        if (mInstance == null) {
            synchronized (TCBubbleViewInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new HistoryOperationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adding a new step after an undo discards the redo tail. For example, with 5 entries and
     * position 2, entries 4 and 3 are removed, the new entry lands at index 3, and the position
     * becomes 3.
     */
    private void insertHistory(BaseEffectInfo baseEffectInfo) {
        cleanUnSelectHistory();
        if (mBackHistorys != null) {
            mBackHistorys.add(baseEffectInfo);
            mCurPosition = mBackHistorys.size() - 1;
        }
    }

    public void cleanUnSelectHistory() {
        if (mBackHistorys != null) {
            // Removing from the end downward keeps the indices still to be visited valid.
            for (int i = mBackHistorys.size() - 1; i > mCurPosition; i--) {
                mBackHistorys.remove(i);
            }
        }
    }

    public int getCurPosition() {
        return mCurPosition;
    }

    public List<BaseEffectInfo> getHistorys() {
        return mBackHistorys;
    }

    public void init() {
        if (mBackHistorys == null) {
            mBackHistorys = new ArrayList<>();
        }
        // On a fresh list this base entry sits at index 0, which onStepHistory treats as the
        // starting state.
        insertHistory(new BaseEffectInfo(-1));
    }

    public void initHistorysPopupwindow(Activity activity) {
        if (mHistorysPopupWindow != null) {
            mHistorysPopupWindow = null;
        }
        mHistorysPopupWindow = new HistorysPopupWindow(activity);
        // The popup reports item taps back to onItemClick in this class.
        mHistorysPopupWindow.setOnHistoryItemClick(this);
        mHistorysPopupWindow.createWindow();
    }

    public void insertCut() {
        // Reads the cutter's current ranges from VideoEditerSDK, so the entry records the cut as
        // it stands at this moment.
        int cutterMode = VideoEditerSDK.getInstance().getCutMode();
        long leftStartTime = VideoEditerSDK.getInstance().getCutterStartTime();
        long leftEndTime = VideoEditerSDK.getInstance().getLeftEndTime();
        long rightStartTime = VideoEditerSDK.getInstance().getRightStartTime();
        long rightEndTime = VideoEditerSDK.getInstance().getCutterEndTime();
        TcCutInfo tcCutInfo = new TcCutInfo(8);
        tcCutInfo.setCutMode(cutterMode);
        tcCutInfo.setLeftStartTime(leftStartTime);
        tcCutInfo.setLeftEndTime(leftEndTime);
        tcCutInfo.setRightStartTime(rightStartTime);
        tcCutInfo.setRightEndTime(rightEndTime);
        insertHistory(tcCutInfo);
    }

    public void insertMotion(TcMotionInfo info) {
        // A new object is filled field by field, so the history holds its own object rather than
        // the caller's.
        TcMotionInfo tcMotionInfo = new TcMotionInfo(2);
        tcMotionInfo.setStartTime(info.getStartTime());
        tcMotionInfo.setEndTime(info.getEndTime());
        tcMotionInfo.setTimestamp(info.getTimestamp());
        tcMotionInfo.setEffectId(info.getEffectId());
        insertHistory(tcMotionInfo);
    }

    public void insertMusic(MusicInfo musicInfo) {
        // Each field is copied into a new MusicInfo, so the history entry is a separate object
        // from the caller's.
        MusicInfo musicInfoClone = new MusicInfo(1);

        musicInfoClone.name = musicInfo.name;
        musicInfoClone.path = musicInfo.path;
        musicInfoClone.playingPath = musicInfo.playingPath;
        musicInfoClone.position = musicInfo.position;
        musicInfoClone.bgmStartTime = musicInfo.bgmStartTime;
        musicInfoClone.bgmEndTime = musicInfo.bgmEndTime;


        musicInfoClone.duration = musicInfo.duration;
        musicInfoClone.videoVolume = musicInfo.videoVolume;

        musicInfoClone.setStartTime(musicInfo.getStartTime());
        musicInfoClone.setEndTime(musicInfo.getEndTime());
        musicInfoClone.setTimestamp(musicInfo.getTimestamp());

        insertHistory(musicInfoClone);
    }

    public void insertPaster(PasterView pasterView) {
        TXCLog.i(TAG, "insertPaster, view centerX and centerY = " + pasterView.getCenterX() + ", " + pasterView.getCenterY()
                + ", start end time = " + pasterView.getStartTime() + ", " + pasterView.getEndTime());
        // Records the paster view's position, rotation, scale, paths, time range and type.
        // onStepHistory uses the timestamp, together with the entry type, to link entries that
        // describe the same paster.
        TCPasterViewInfo tcPasterViewInfo = new TCPasterViewInfo();
        tcPasterViewInfo.setViewCenterX(pasterView.getCenterX());
        tcPasterViewInfo.setViewCenterY(pasterView.getCenterY());
        tcPasterViewInfo.setRotation(pasterView.getImageRotate());
        tcPasterViewInfo.setImageScale(pasterView.getImageScale());
        tcPasterViewInfo.setPasterPath(pasterView.getPasterPath());
        tcPasterViewInfo.setIconPath(pasterView.getIconPath());
        tcPasterViewInfo.setStartTime(pasterView.getStartTime());
        tcPasterViewInfo.setEndTime(pasterView.getEndTime());
        tcPasterViewInfo.setName(pasterView.getPasterName());
        tcPasterViewInfo.setViewType(pasterView.getChildType());
        tcPasterViewInfo.setTimestamp(pasterView.getTimestamp());
        insertHistory(tcPasterViewInfo);
    }

    public void insertSubtitle(BubbleView subtitle) {
        Log.i(TAG, "insertSubtitle: x = " + subtitle.getCenterX() + " y = " + subtitle.getCenterY());
        // Snapshot of the bubble view. wordParamsInfo and the label text come from
        // getBubbleParams(), the same source stored as the view params.
        TCBubbleViewInfo tcBubbleViewInfo = new TCBubbleViewInfo();
        tcBubbleViewInfo.setViewCenterX(subtitle.getCenterX());
        tcBubbleViewInfo.setViewCenterY(subtitle.getCenterY());
        tcBubbleViewInfo.setRotation(subtitle.getImageRotate());
        tcBubbleViewInfo.setViewParams(subtitle.getBubbleParams());

        tcBubbleViewInfo.setParamsInfo(subtitle.getBubbleParams().wordParamsInfo);
        tcBubbleViewInfo.setStartTime(subtitle.getStartTime());
        tcBubbleViewInfo.setEndTime(subtitle.getEndTime());
        tcBubbleViewInfo.setScale(subtitle.getImageScale());
        tcBubbleViewInfo.setTimestamp(subtitle.getTimestamp());
        tcBubbleViewInfo.setLabel(subtitle.getBubbleParams().text);
        insertHistory(tcBubbleViewInfo);
    }

    @Deprecated
    public void insertMotion() {
        TcMotionInfo tcMotionInfo = new TcMotionInfo(2);
        tcMotionInfo.setEffectId(VideoEditerSDK.getInstance().getMotionEffecId());
        tcMotionInfo.setStartTime(VideoEditerSDK.getInstance().getCutterStartTime());
        tcMotionInfo.setEndTime(VideoEditerSDK.getInstance().getCutterEndTime());

    }

    public void resetAllEffect() {


    }


    /**
     * item点击事件
     *
     * @param curPosition 当前点击的item
     */
    @Override
    public void onItemClick(int curPosition) {
        // Only an index within the list that differs from the current one moves the position. A
        // tap on the current step changes nothing.
        if (mBackHistorys != null && mBackHistorys.size() > curPosition) {
            if (mCurPosition != curPosition) {
                mCurPosition = curPosition;
                // The popup is redrawn before the replay so its row colors match the new position.
                // This relies on the popup existing, which is the case when the tap came from it.
                mHistorysPopupWindow.notifyAdapter();
                onStepHistory();
            }
        }
    }


    @Deprecated
    public void onBackHistoryByItemClick() {
        if (mBackHistorys != null && mBackHistorys.size() > 0) {
            if (mIHistoryOperationListener != null) {
                LogUtils.log(TAG, "onBackHistoryByItemClick");
                mIHistoryOperationListener.onAdvanceHistory(mBackHistorys.get(0));
                // Replays the base entry, then each step up to the current position in order, and
                // finally asks for a UI refresh.
                for (int i = 1; i <= mCurPosition; i++) {
                    BaseEffectInfo baseEffectInfo = mBackHistorys.get(i);
                    LogUtils.log(TAG, "onBackHistoryByItemClick");
                    mIHistoryOperationListener.onAdvanceHistory(baseEffectInfo);
                }
                mIHistoryOperationListener.onRecoverHistory2Ui();
            }
        }
    }


    public void onDestory() {
        onDestoryHistorysPopupWindow();

        if (mBackHistorys != null) {
            mBackHistorys.clear();
            mBackHistorys = null;
        }
        if (mIHistoryOperationListener != null) {
            mIHistoryOperationListener = null;
        }
        // Resetting to 0 lets a later init start a fresh history at index 0.
        mCurPosition = 0;
    }

    public void onDestoryHistorysPopupWindow() {
        if (mHistorysPopupWindow != null) {
            mHistorysPopupWindow.dismiss();
            mHistorysPopupWindow = null;
        }
    }

    public void onLastHistory() {
        // Undoes one step. At the base entry there is nothing to undo. The popup is refreshed
        // first, but only if it is showing.
        if (mCurPosition > 0) {
            mCurPosition = mCurPosition - 1;
            if (mHistorysPopupWindow != null && mHistorysPopupWindow.isShow()) {
                mHistorysPopupWindow.notifyAdapter();
            }
            onStepHistory();
        }
    }


    /**
     * Rebuilds the editor state for mCurPosition. The listener must be set before this runs,
     * because it is called without a null check.
     */
    public void onStepHistory() {
        if (mBackHistorys != null && mBackHistorys.size() > 0) {
            // At the base entry, only that entry is applied before the UI refresh. Nothing is
            // created or removed.
            if (mCurPosition == 0) {
                mIHistoryOperationListener.onAdvanceHistory(mBackHistorys.get(0));
                mIHistoryOperationListener.onRecoverHistory2Ui();
            } else {
                // Splits the history into the steps up to and including the current position, and
                // the redo tail after it.
                List<BaseEffectInfo> preHistory = new ArrayList<>();
                List<BaseEffectInfo> postHistory = new ArrayList<>();
                for (int i = 0; i < mBackHistorys.size(); i++) {
                    BaseEffectInfo historyInfo = mBackHistorys.get(i);
                    if (i <= mCurPosition) {
                        preHistory.add(historyInfo);
                    } else {
                        postHistory.add(historyInfo);
                    }
                }

                // For each applied step, the inner loop picks the last entry in preHistory with
                // the same type and timestamp, which is the newest state of that effect so far.
                // For example, if entries 1 and 2 are the same paster moved twice, both iterations
                // pass entry 2 to onCreateByHistory.
                for (int i = 0; i < preHistory.size(); i++) {
                    BaseEffectInfo historyInfo = preHistory.get(i);
                    BaseEffectInfo historyCreateInfo = historyInfo;
                    for (int j = 0; j < preHistory.size(); j++) {
                        BaseEffectInfo compareInfo = preHistory.get(j);
                        if (compareInfo.getType() == historyInfo.getType() && compareInfo.getTimestamp() == historyInfo.getTimestamp()) {
                            historyCreateInfo = compareInfo;
                        }
                    }
                    mIHistoryOperationListener.onCreateByHistory(historyCreateInfo);
                }

                // Each redo-tail entry is matched the same way. If no applied step shares its type
                // and timestamp, it is removed; otherwise the newest applied state is restored
                // with onAdvanceHistory. For example, with the history base, paster A, music B,
                // paster A moved, at position 1: music B is removed and paster A advances to entry
                // 1.
                if (postHistory.size() > 0) {
                    for (int i = 0; i < postHistory.size(); i++) {
                        BaseEffectInfo postInfo = postHistory.get(i);
                        BaseEffectInfo contain = null;
                        for (int j = 0; j < preHistory.size(); j++) {
                            BaseEffectInfo historyCreateInfo = preHistory.get(j);
                            if (postInfo.getType() == historyCreateInfo.getType() && postInfo.getTimestamp() == historyCreateInfo.getTimestamp()) {
                                contain = historyCreateInfo;
                            }
                        }
                        if (contain == null) {
                            mIHistoryOperationListener.onRemoveHistory(postInfo);
                        } else {
                            mIHistoryOperationListener.onAdvanceHistory(contain);
                        }
                    }
                }
                // A single refresh after all the create, remove and advance calls.
                mIHistoryOperationListener.onRecoverHistory2Ui();
            }
        }
    }


    public void setIHistoryOperationListener(IHistoryOperationListener iHistoryOperationListener) {
        mIHistoryOperationListener = iHistoryOperationListener;
    }

    public void showHistorysPopupwindow(View targetView) {
        // Does nothing until initHistorysPopupwindow has created the popup.
        if (mHistorysPopupWindow != null) {
            mHistorysPopupWindow.show(targetView);
        }
    }
}
