/*
 * A bottom panel that slides up to record audio and slides away when the user cancels or finishes.
 * A checkbox starts and stops the shared AudioRecorder, which reports back to this panel as its
 * RecordStreamListener. When recording starts, the panel mutes the editor's background music and
 * video sound and resumes preview; when it stops, preview is paused. The recorder's result is kept
 * in mMusicInfo and handed to onRecordPannelListener by the complete button. show() must run
 * before the box is checked, because startRecord passes the range it stores to the recorder.
 */
package com.tencent.qcloud.ugckit.module.effect.bgm.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.PlayerManagerKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.bgm.TcMusicManager;
import com.tencent.qcloud.ugckit.module.effect.bgm.record.AudioRecorder;
import com.tencent.qcloud.ugckit.module.effect.bgm.record.RecordStreamListener;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.fenriza.commoncore.util.ToastUtils;
import com.tencent.ugc.TXVideoEditer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordPannel extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RecordStreamListener {
    /**
     * Optional receiver of cancel and complete events; each use is null-checked, so none may be
     * set.
     */
    private onRecordPannelListener mOnRecordPannelListener;
    /**
     * Holds the last result from the recorder's onRecordComplete; it stays null if no recording
     * has completed, and the complete button then forwards null.
     */
    private MusicInfo              mMusicInfo;
    /**
     * Start of the range given to AudioRecorder.setDuration; it is set only by show() and is 0
     * before that.
     */
    private long                   mStartDuration;
    private long                   mEndDuration;

    public RecordPannel(Context context) {
        super(context);
        init(context);
    }

    public RecordPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void enterAnimator() {
        // The slide starts one full panel height below the resting place, so the panel must
        // already be laid out; with a height of 0 there is no visible motion.
        ObjectAnimator animatorY  = ObjectAnimator.ofFloat(this, "translationY", this.getHeight(), 0);
        AnimatorSet    animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(400);
        animatorSet.play(animatorY);

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                RecordPannel.this.setClickable(true);
                RecordPannel.this.setFocusable(true);
                // Visibility is switched on when the slide begins, so a GONE panel appears as it
                // starts to move.
                RecordPannel.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void exitAnimator() {
        ObjectAnimator animatorY  = ObjectAnimator.ofFloat(this, "translationY", 0, this.getHeight());
        AnimatorSet    animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(200);
        animatorSet.play(animatorY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                RecordPannel.this.setClickable(true);
                RecordPannel.this.setFocusable(true);
                // The panel is hidden only after the 200 ms slide-out finishes.
                RecordPannel.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void init(Context context) {
        // The layout is inflated with this view as its root, so the findViewById calls below
        // search the panel's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_record_audio, this);
        findViewById(R.id.iv_cancel_record).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.cb_record)).setOnCheckedChangeListener(this);
        findViewById(R.id.iv_complete_record).setOnClickListener(this);
    }

    private void startRecord() {
        try {
            // The recorder is a single shared instance, and its listener is replaced on each
            // start, so the panel that started last gets the callbacks.
            AudioRecorder mAudioRecorder = AudioRecorder.getInstance();
            mAudioRecorder.setDuration(mStartDuration, mEndDuration);
            mAudioRecorder.setListener(this);
            // Only a recorder in STATUS_NO_READY starts a new recording; in any other status this
            // call stops the current one instead.
            if (mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                // The file name is the current time to the second, so two starts within the same
                // second produce the same name.
                String audioPath = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                mAudioRecorder.createDefaultAudio(audioPath);
                mAudioRecorder.startRecord();
            } else {
                mAudioRecorder.stopRecord();
            }
        } catch (IllegalStateException e) {
            // A recorder state error becomes a toast instead of a crash, and the checkbox is
            // left checked.
            ToastUtils.show("出错啦！");
        }
    }

    public void dismiss() {
        // Playback resumes before the exit slide, which is posted so that it runs after pending
        // layout.
        PlayerManagerKit.getInstance().resumePlay();
        this.post(new Runnable() {
            @Override
            public void run() {
                exitAnimator();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton complButton, boolean isChecked) {
        // Checking the box starts recording and unchecking stops it; onClick's setChecked(false)
        // lands here, so cancel and complete stop a checked recording before notifying.
        if (isChecked) {
            startRecord();
        } else {
            AudioRecorder.getInstance().stopRecord();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel_record) {
            ((CheckBox) findViewById(R.id.cb_record)).setChecked(false);
            // Restores the volumes from TcMusicManager's music info to undo the muting done in
            // onStartRecord; if that info is null, the volumes stay as they are, possibly 0.
            TXVideoEditer mEditer    = VideoEditerSDK.getInstance().getEditer();
            MusicInfo     musicInfo  = TcMusicManager.getInstance().getMusicInfo();
            if (musicInfo != null){
                mEditer.setBGMVolume(musicInfo.bgmVolume);
                mEditer.setVideoVolume(musicInfo.videoVolume);
            }
            if (mOnRecordPannelListener != null) {
                mOnRecordPannelListener.onRecordCancel();
            }
            dismiss();
        } else if (id == R.id.iv_complete_record) {
            ((CheckBox) findViewById(R.id.cb_record)).setChecked(false);
            if (mOnRecordPannelListener != null) {
                // Forwards whatever mMusicInfo holds at this moment, which is null if no recording
                // has completed.
                mOnRecordPannelListener.onRecordComplete(mMusicInfo);
            }
            dismiss();
        }
    }

    @Override
    public void onRecordComplete(MusicInfo audioInfo) {
        mMusicInfo = audioInfo;
    }

    @Override
    public void onRecordProgress(long ms) {

    }

    @Override
    public void onStartRecord() {
        TXVideoEditer mEditer = VideoEditerSDK.getInstance().getEditer();
        // Both editor tracks are set to 0, so preview plays silently while recording.
        mEditer.setBGMVolume(0);
        mEditer.setVideoVolume(0);
        PlayerManagerKit.getInstance().resumePlay();
    }

    @Override
    public void onStopRecord() {
        // Pausing here keeps preview in step with the recorder.
        PlayerManagerKit.getInstance().pausePlay();
    }

    @Override
    public void recordOfByte(byte[] data, int begin, int end) {

    }

    public void setOnRecordPannelListener(onRecordPannelListener listener) {
        mOnRecordPannelListener = listener;
    }

    /**
     * The range is stored before the slide-in, which is posted so that getHeight() is known when
     * enterAnimator runs.
     */
    public void show(long startDuration, long endDuration) {
        mStartDuration = startDuration;
        mEndDuration = endDuration;
        this.post(new Runnable() {
            @Override
            public void run() {
                enterAnimator();
            }
        });
    }

    /**
     * Implemented by the host to receive the recorded result or a cancel.
     */
    public interface onRecordPannelListener {
        void onRecordComplete(MusicInfo audioInfo);

        void onRecordCancel();
    }
}
