/*
 * Shows a row of video thumbnails with a trim slider over it and turns slider pin positions into
 * cut times. init inflates the layout, points both sliders' callbacks at this view and sets up a
 * thumbnail list that cannot be scrolled. setMediaFileInfo stores the video duration and resets
 * the ranges for the current cut type. setCutType switches between one range (type 0, RangeSlider)
 * and two ranges (type 1, MultiRangeSlider), and only the matching slider is shown. When a pin is
 * released, onKeyUp turns its 0–100 index into a time and passes all four times to the
 * Edit.OnCutChangeListener.
 */
package com.tencent.qcloud.ugckit.component.slider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.effect.time.TCVideoEditerAdapter;
import com.tencent.qcloud.ugckit.module.effect.utils.Edit;
import com.tencent.rtmp.TXLog;
import com.tencent.ugc.TXVideoEditConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑的容器，底部有缩略图陈列成列表，上面一个进度选择控件
 */
public class MultiVideoCutView extends RelativeLayout implements IRangeChangeListener {

    @NonNull
    private String                TAG               = "VideoCutView";
    private MultiRangeSlider                    mMultiRangeSlider;
    private RecyclerView                  mRecyclerView;
    private TCVideoEditerAdapter          mAdapter;
    private Context                       mContext;
    private Edit.OnCutChangeListener mRangeChangeListener;

    private int mCutType;//切割的类型，0为单段，1为左右两段

    private long mLeftStartTime;//左边的view
    private long mLeftEndTime;

    private long mRightStartTime;//右边的view
    private long mRightEndTime;

    private long mVideoDuration;//视频总时间
    /**
     * Span that pin percentages are scaled onto; setMediaFileInfo sets it equal to mVideoDuration.
     */
    private long mViewMaxDuration;
    private int  mSingleWidth; // 每张缩略图的宽度
    /**
     * Total width of all thumbnails (count × mSingleWidth), before setCount clamps it to the
     * screen width.
     */
    private int  mAllWidth;

    private int mCount;
    private RangeSlider mRangeSlider;

    public MultiVideoCutView(Context context) {
        super(context);
        init(context);
    }

    public MultiVideoCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiVideoCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        RelativeLayout.inflate(getContext(), R.layout.item_multi_edit_view, this);

        mCutType = 0;

        mMultiRangeSlider = findViewById(R.id.multi_range_slider_left);
        mMultiRangeSlider.setRangeChangeListener(this);

        mRangeSlider = findViewById(R.id.range_slider);
        mRangeSlider.setRangeChangeListener(this);

        // Horizontal scrolling is turned off, so the thumbnails stay fixed under the sliders.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                return false;//返回false表示不能横向滚动
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TCVideoEditerAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);


        // The thumbnail width is read from the thumbnail height dimension, and setCount sizes the
        // whole strip from it.
        mSingleWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.ugc_item_thumb_height);
    }

    /**
     * All four times are always reported, even in single-range mode. There the right times keep
     * whatever was last set: 0 at first, or the values from an earlier two-range session.
     */
    private void onTimeChanged() {
        if (mRangeChangeListener != null) {
            mRangeChangeListener.onCutChangeKeyUp(mLeftStartTime,mLeftEndTime,mRightStartTime,mRightEndTime);
        }
    }

    /**
     * Example for type 1 with a duration of 10000: left 0–3000, right 6000–10000. Type 0 sets the
     * left range to the full span and leaves the right times untouched. Any other type changes no
     * times and hides both sliders, but the listener is still notified.
     */
    private void resetProgress() {
        if (mCutType == 1) {
            mLeftStartTime = 0;
            mLeftEndTime = (long) (mViewMaxDuration * 0.3);
            mRightStartTime = (long) (mViewMaxDuration * 0.6);
            mRightEndTime = mViewMaxDuration;
        } else if (mCutType == 0) {
            mLeftStartTime = 0;
            mLeftEndTime = mViewMaxDuration;
        }

        mMultiRangeSlider.setVisibility(mCutType == 1 ? VISIBLE : INVISIBLE);
        mRangeSlider.setVisibility(mCutType == 0 ? VISIBLE : INVISIBLE);

        onTimeChanged();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            TXLog.i(TAG, "onDetachedFromWindow");
            // Thumbnails are released when the view leaves the window; they must be added again if
            // it is reattached.
            mAdapter.clearAllBitmap();
        }
    }

    public void addBitmap(int pos, Bitmap bitmap) {
        mAdapter.add(pos, bitmap);
    }

    public void addThumbnails(List<Bitmap> bitmaps) {
        if (mAdapter != null && bitmaps != null && bitmaps.size() > 0) {
            // The list is cast to ArrayList, so callers must pass one. A null or empty list is
            // ignored and the current thumbnails stay.
            mAdapter.setData((ArrayList<Bitmap>) bitmaps);
        }
    }

    public void clearAllBitmap() {
        mAdapter.clearAllBitmap();
    }


    /**
     * Returns the two-range slider, not the single-range RangeSlider.
     */
    public MultiRangeSlider getRangeSlider() {
        return mMultiRangeSlider;
    }

    public int getSingleWidth() {
        return mSingleWidth;
    }


    @Override
    public void onKeyDown(int leftOrRight) {
        if (mRangeChangeListener != null) {
            mRangeChangeListener.onCutChangeKeyDown();
        }
    }

    @Override
    public void onKeyUp(int leftOrRight, int leftPinIndex, int rightPinIndex) {
        if (mCutType == 1) {
            if (leftOrRight == 1 || leftOrRight == 2) {
                mLeftStartTime = (int) (mViewMaxDuration * leftPinIndex / 100);
                mLeftEndTime = (int) (mViewMaxDuration * rightPinIndex / 100);
            } else if (leftOrRight == 3 || leftOrRight == 4) {
                mRightStartTime = (int) (mViewMaxDuration * leftPinIndex / 100);
                mRightEndTime = (int) (mViewMaxDuration * rightPinIndex / 100);
            }
        } else if (mCutType == 0) {
            mLeftStartTime = (int) (mViewMaxDuration * leftPinIndex / 100);
            mLeftEndTime = (int) (mViewMaxDuration * rightPinIndex / 100);
        }

        onTimeChanged();
    }

    public void setCutChangeListener(Edit.OnCutChangeListener listener) {
        mRangeChangeListener = listener;
    }

    /**
     * A null info leaves everything unchanged. Otherwise the ranges are reset and the listener is
     * called at once.
     */
    public void setMediaFileInfo(@Nullable TXVideoEditConstants.TXVideoInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        mVideoDuration = fileInfo.duration;

        mViewMaxDuration = mVideoDuration;


        resetProgress();
    }

    /**
     * getLayoutParams must not return null, so the view needs layout params before this call.
     * Example: 20 thumbnails of 90px give 1800; on a 1080px screen the width is clamped to 1080,
     * and a margin is then added on each side.
     */
    public void setCount(int count) {
        mCount = count;

        ViewGroup.LayoutParams params = this.getLayoutParams();

        mAllWidth = count * mSingleWidth;
        Resources resources = getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        params.width = mAllWidth > screenWidth ?  screenWidth: mAllWidth;
        params.width += resources.getDimensionPixelOffset(R.dimen.ugc_cut_margin)*2;
        this.setLayoutParams(params);

    }

    /**
     * Setting the current type again does nothing, so the user's ranges are not reset.
     */
    public void setCutType(int cutType) {
        if (mCutType != cutType) {
            mCutType = cutType;
            resetProgress();
        }
    }
}
