/*
 * Video trimming panel: it inflates its layout, lets the user pick a cut mode from three labels,
 * and shows the picked length. The chosen mode is kept in mCutType and pushed together to the
 * slider view, the VideoEditerSDK instance and the bold label. Slider drags arrive through the
 * cut-change callbacks: a press stops playback, and a release sends the new ranges to the SDK and
 * restarts playback. setVideoInfo runs once a video is loaded; it resets rotation, shows the full
 * length, sets the whole clip as the cut range and sizes the thumbnail strip.
 */
package com.tencent.qcloud.ugckit.module.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.component.slider.MultiVideoCutView;
import com.tencent.qcloud.ugckit.module.PlayerManagerKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.utils.Edit;
import com.tencent.qcloud.ugckit.utils.DateTimeUtil;
import com.fenriza.commoncore.util.ToastUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.fenriza.commoncore.util.DisplayUtils;

import java.util.List;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * 裁剪界面
 */

public class MultiVideoCutLayout extends RelativeLayout implements IVideoCutLayout, View.OnClickListener, Edit.OnCutChangeListener {
    private static final String TAG = "VideoCutLayout";

    private FragmentActivity mActivity;
    private OnRotateVideoListener mOnRotateVideoListener;
    /**
     * Rotation in degrees, plus 90 per rotate click; reset to 0 by setVideoInfo and never wrapped
     * at 360.
     */
    private int mRotation;  //旋转角度
    private MultiVideoCutView mVideoCutView;
    private TextView mTvLeftRightCut; //两边裁剪
    private TextView mTvArbitrarilyCut;
    private TextView mTvSplitCut; //分轨模式
    private TextView mTvDuration;
    /**
     * One of the IVideoCutConstant modes; the label style and the slider follow it.
     */
    private int mCutType; //裁剪的类型

    public MultiVideoCutLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * All three constructors call this. The context must be a FragmentActivity, or the cast throws
     * ClassCastException.
     */
    private void initViews() {
        mActivity = (FragmentActivity) getContext();
        MultiVideoCutLayout.inflate(mActivity, R.layout.multi_video_cut_kit, this);

        mTvLeftRightCut = (TextView) findViewById(R.id.tv_cut_left_right);
        mTvArbitrarilyCut = (TextView) findViewById(R.id.tv_cut_arbitrarily);
        mTvSplitCut = (TextView) findViewById(R.id.tv_cut_split);
        mTvSplitCut.setOnClickListener(this);
        mTvLeftRightCut.setOnClickListener(this);
        mTvArbitrarilyCut.setOnClickListener(this);
        mTvDuration = findViewById(R.id.tv_choose_duration);
        mVideoCutView = findViewById(R.id.video_edit_view);
        mVideoCutView.setCutChangeListener(this);
        mCutType = IVideoCutConstant.CUT_MODE_LEFT_RIGHT;
        mVideoCutView.setCutType(mCutType);
        // Starts the slider and the SDK in left-right mode, the same mode the bold label shows.
        VideoEditerSDK.getInstance().setCutMode(mCutType);
        setLabelStyle();

    }

    /**
     * Bolds only the label of the current mode and sets the other two to normal.
     */
    private void setLabelStyle(){
        mTvLeftRightCut.setTypeface(Typeface.defaultFromStyle(mCutType == IVideoCutConstant.CUT_MODE_LEFT_RIGHT? Typeface.BOLD:Typeface.NORMAL));
        mTvArbitrarilyCut.setTypeface(Typeface.defaultFromStyle(mCutType == IVideoCutConstant.CUT_MODE_ARBITRAILY? Typeface.BOLD:Typeface.NORMAL));
        mTvSplitCut.setTypeface(Typeface.defaultFromStyle(mCutType == IVideoCutConstant.CUT_MODE_SPLIT? Typeface.BOLD:Typeface.NORMAL));
    }

    @Override
    public void addThumbnail(int index, Bitmap bitmap) {
        mVideoCutView.addBitmap(index, bitmap);
    }

    @Override
    public void addThumbnails(List<Bitmap> bitmaps) {
        if (mVideoCutView != null)
            mVideoCutView.addThumbnails(bitmaps);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.iv_rotate) {
            // Each click adds 90, so the listener receives 90, 180, 270, 360, 450 and so on.
            mRotation += 90;
            if (mOnRotateVideoListener != null) {
                mOnRotateVideoListener.onRotate(mRotation);
            }
        } else if (id == R.id.tv_cut_left_right) {
            setCutType(IVideoCutConstant.CUT_MODE_LEFT_RIGHT);
        } else if (id == R.id.tv_cut_arbitrarily) {
            setCutType(IVideoCutConstant.CUT_MODE_ARBITRAILY);
        } else if (id == R.id.tv_cut_split) {
            // Split mode cannot be chosen here: its label only shows a toast, and mCutType stays
            // as it was.
            ToastUtils.show(getResources().getString(R.string.public_wait_create));
        }
    }

    @Override
    public void onCutChangeKeyDown() {
        // Playback stops while a handle is pressed and restarts in onCutChangeKeyUp.
        PlayerManagerKit.getInstance().stopPlay();

    }

    @Override
    public void onCutChangeKeyUp(long leftStartTime, long leftEndTime, long rightStartTime, long rightEndTime) {
        Log.i(TAG, "onCutChangeKeyUp:leftStartTime " + leftStartTime + " leftEndTime" + leftEndTime + " rightStartTime" + rightStartTime + " rightEndTime" + rightEndTime);
        // The mode is sent again on every release, so the SDK has it before the new ranges arrive.
        VideoEditerSDK.getInstance().setCutMode(mCutType);
        long durationTime;
        switch (mCutType) {
            case IVideoCutConstant.CUT_MODE_LEFT_RIGHT:
                durationTime = leftEndTime - leftStartTime;
                Log.i(TAG, "onCutChangeKeyUp: duration" + durationTime);
                // formatDurationHMS gives HH:mm:ss.SSS, so 5500 ms shows as 00:00:05.500 with s
                // appended.
                String duration = DurationFormatUtils.formatDurationHMS(durationTime);
                String durationTips = getResources().getString(R.string.tc_video_cutter_activity_load_video_success_already_picked) + duration + "s";
                mTvDuration.setText(durationTips);
                //如果裁剪的时间点发生变化了，通知后台更新预览
                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(leftStartTime, leftEndTime);

                PlayerManagerKit.getInstance().startPlay(); //从开始时间开始播放
                break;
            case IVideoCutConstant.CUT_MODE_ARBITRAILY:
                // Sum of both ranges, e.g. 0–3000 and 5000–7000 give 5000, shown as 00:00:05.000s.
                durationTime = (leftEndTime - leftStartTime) + (rightEndTime - rightStartTime);
                Log.i(TAG, "onCutChangeKeyUp: durationArbitraily" + durationTime);
                duration = DateTimeUtil.duration(durationTime);
                duration = DurationFormatUtils.formatDurationHMS(durationTime);
                durationTips = getResources().getString(R.string.tc_video_cutter_activity_load_video_success_already_picked) + duration + "s";
                mTvDuration.setText(durationTips);
                VideoEditerSDK.getInstance().setCutterStartTimeAndMode(leftStartTime, leftEndTime, rightStartTime, rightEndTime);
                PlayerManagerKit.getInstance().startPlay(); //从开始时间开始播放
                break;
            // Split mode and any other value change nothing beyond the mode sent above, and
            // playback is not restarted.
            default:
                break;
        }

    }

    @Override
    public void onCutClick() {

    }

    @Override
    public void setCutType(int type) {
        // Choosing the mode that is already current does nothing.
        if(mCutType != type){
            mCutType = type;
            mVideoCutView.setCutType(type);
            VideoEditerSDK.getInstance().setCutMode(type);
            setLabelStyle();
        }
    }

    @Override
    public void setOnRotateVideoListener(OnRotateVideoListener listener) {
        mOnRotateVideoListener = listener;
    }

    @Override
    public void setVideoInfo(@NonNull TXVideoEditConstants.TXVideoInfo videoInfo) {
        mRotation = 0;
        // Whole seconds, truncated: 6800 becomes 6.
        int videoDuration = (int) (videoInfo.duration / 1000);
        //可用宽度，减去左右margin
        int videoViewWidth = (int) (DisplayUtils.getScreenWidth(getContext()) - getResources().getDimension(R.dimen.margin_20));
        int singleWidth = mVideoCutView.getSingleWidth();
        mVideoCutView.getWidth();
        // One thumbnail per slot: e.g. 1040 px of space at 100 px per thumbnail gives 10 slots,
        // cut down to 6 for a 6-second video. singleWidth must not be 0, or the division throws.
        int count = videoViewWidth / singleWidth;
        if(videoDuration < count){
            count = videoDuration;
        }
        // Shows the full length in plain seconds, not the HMS format that a drag produces.
        mTvDuration.setText(getResources().getString(R.string.tc_video_cutter_activity_load_video_success_already_picked) + videoDuration + "s");
        //初始化裁剪点和起点
        TXCLog.i(TAG, "[UGCKit][VideoCut]init cut time, start:" + 0 + ", end:" + (videoDuration * 1000));
        //更新VideoEdit对象
        VideoEditerSDK.getInstance().setCutterStartTimeAndMode(0, videoInfo.duration);
        //初始化裁剪视图
        mVideoCutView.setMediaFileInfo(videoInfo);
        // The slot count from above, at most the clip's whole seconds.
        mVideoCutView.setCount(count);

    }

    public MultiVideoCutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MultiVideoCutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
