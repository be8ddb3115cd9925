/*
 * Bottom panel that hosts a MultiVideoCutLayout and slides in and out by animating translationY.
 * show() first records the cut mode and four cut times from the VideoEditerSDK singleton, then
 * slides the panel up. The cancel button reports that snapshot to the OnVideoCutListener, the
 * complete button only signals completion, and both then slide the panel down. initData and
 * notifyThumbnails pass the SDK's video info and thumbnails into the cut layout.
 */
package com.tencent.qcloud.ugckit.module.effect.template.cut;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.cut.MultiVideoCutLayout;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;

import java.util.List;

public class VideoEditorCutPannel extends LinearLayout implements View.OnClickListener {


    /**
     * onCutCancel receives the cut mode and times recorded by the latest show(), not the SDK
     * values at the moment of the click.
     */
    public interface OnVideoCutListener {
        void onCutCancel(int mCutType,long leftStartTime,long leftEndTime,long rightStartTime,long rightEndTime);

        void onCutComplete();
    }
    private Context            mContext;
    private MultiVideoCutLayout mVideoCutLayout;
    OnVideoCutListener mOnVideoCutListener;
    /**
     * Snapshot taken in show(): leftStartTime comes from getCutterStartTime, rightEndTime from
     * getCutterEndTime, the other two from the left-end and right-start getters; until show()
     * runs, all hold zero.
     */
    private int mCutType;
    private  long rightStartTime;
    private  long rightEndTime;
    private long leftStartTime;
    private long leftEndTime;

    /**
     * Like the two-argument constructor, this one stores the context and inflates the
     * layout.
     */
    public VideoEditorCutPannel(Context context) {
        this(context, null);
    }

    public VideoEditorCutPannel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setOnVideoCutListener(OnVideoCutListener onVideoCutListener) {
        mOnVideoCutListener = onVideoCutListener;
    }

    private void enterAnimator() {
        // Starts one full height below the resting position and slides to 0 over 400 ms; getHeight
        // is read when the posted runnable runs, so with a height of 0 the panel would not move.
        ObjectAnimator floatAnimation = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.play(floatAnimation);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on at the start rather than the end, so the panel is seen
                // while it slides in.
                setClickable(true);
                setFocusable(true);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void exitAnimator() {
        // The reverse slide, from 0 to the current height in 200 ms; GONE is applied only when the
        // animation ends, so the panel stays visible while it moves out.
        ObjectAnimator floatAnimation = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight());
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(floatAnimation);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setClickable(true);
                setFocusable(true);
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void init() {
        // Inflates into this LinearLayout as the root, so the buttons and the cut layout become
        // its children and findViewById finds them at once.
        LayoutInflater.from(mContext).inflate(R.layout.layout_edit_cut, this);
        findViewById(R.id.iv_cancel_cut).setOnClickListener(this);
        findViewById(R.id.iv_complete_cut).setOnClickListener(this);

        mVideoCutLayout = (MultiVideoCutLayout) findViewById(R.id.video_cut_layout);
    }



    public void dismiss() {
        // Posted to the view's queue, so the exit animation runs on the UI thread after the
        // current click handling returns.
        post(new Runnable() {
            @Override
            public void run() {
                exitAnimator();
            }
        });
    }


    @Override
    public void dispatchFinishTemporaryDetach() {
        super.dispatchFinishTemporaryDetach();
    }

    public void initData() {
        // Copies the video info that the SDK singleton currently holds into the cut layout.
        TXVideoEditConstants.TXVideoInfo videoInfo = VideoEditerSDK.getInstance().getTXVideoInfo();
        mVideoCutLayout.setVideoInfo(videoInfo);
    }

    public void notifyThumbnails() {
        List<Bitmap> list = VideoEditerSDK.getInstance().getEditThumbnails();
        mVideoCutLayout.addThumbnails(list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, neither button does anything, not even dismiss the panel.
        if (mOnVideoCutListener != null){
            if (id == R.id.iv_cancel_cut){
                // Cancel reports the snapshot from show(); e.g. if show() read a start of 1000 and
                // an end of 4000, those values are passed here even if the SDK's cut range has
                // changed since.
                mOnVideoCutListener.onCutCancel(mCutType, leftStartTime,leftEndTime,rightStartTime,rightEndTime);
                dismiss();
            }else if (id == R.id.iv_complete_cut){
                mOnVideoCutListener.onCutComplete();
                dismiss();
            }
        }


    }
    public void show(){
        // The values are read before the animation is posted, so the snapshot reflects the SDK
        // state when show() is called, not when the slide starts.
        mCutType = VideoEditerSDK.getInstance().getCutMode();
        leftStartTime = VideoEditerSDK.getInstance().getCutterStartTime();
        leftEndTime = VideoEditerSDK.getInstance().getLeftEndTime();
        rightStartTime = VideoEditerSDK.getInstance().getRightStartTime();
        rightEndTime = VideoEditerSDK.getInstance().getCutterEndTime();
        post(new Runnable() {
            @Override
            public void run() {
                enterAnimator();
            }
        });
    }
}
