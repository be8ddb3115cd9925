// Stand-in for UGCKit's TimeLineView: the thumbnails of the cut video over the effect ranges.
package com.tencent.qcloud.ugckit.module.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.ugckit.component.timeline.VideoProgressController;
import com.tencent.qcloud.ugckit.component.timeline.VideoProgressView;

public class TimeLineView extends LinearLayout {

    private final LinearLayout thumbnailRow;
    private final VideoProgressView progressView;
    private final TextView addMediaButton;
    private VideoProgressController controller;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        thumbnailRow = new LinearLayout(context);
        addView(thumbnailRow, new LayoutParams(LayoutParams.MATCH_PARENT, 100));
        progressView = new VideoProgressView(context);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addMediaButton = new TextView(context);
        addMediaButton.setText("+");
        addMediaButton.setVisibility(GONE);
        addView(addMediaButton);
    }

    public void initVideoProgressLayout() {
        if (controller == null) {
            controller = new VideoProgressController(progressView);
        }
        notifyProgressView();
    }

    /**
     * Shows the editor's current thumbnails.
     */
    public void notifyProgressView() {
        thumbnailRow.removeAllViews();
        for (Bitmap bitmap : VideoEditerSDK.getInstance().getEditThumbnails()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            thumbnailRow.addView(imageView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public VideoProgressController getVideoProgressController() {
        return controller;
    }

    public VideoProgressView getVideoProgressView() {
        return progressView;
    }

    public void updateUIByFragment(int effectType) {
        if (controller != null) {
            controller.setCurrentType(effectType);
        }
    }

    public void showAddMediaBtn(boolean show) {
        addMediaButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void onDestory() {
        thumbnailRow.removeAllViews();
    }
}
