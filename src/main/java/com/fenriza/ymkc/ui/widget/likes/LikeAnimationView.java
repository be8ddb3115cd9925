/*
 * Swaps an ImageView between an outline heart and a red heart. like() switches to red and bounces
 * to 1.3× and back, each half lasting BOUNCE_DURATION milliseconds. unlike() stops any bounce and
 * restores normal size before showing the outline.
 */
package com.fenriza.ymkc.ui.widget.likes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenriza.ymkc.R;

/**
 * 点赞按钮：点赞时换成红心并弹一下，取消时换回空心
 */
public class LikeAnimationView extends AppCompatImageView {

    private static final long BOUNCE_DURATION = 150;

    public LikeAnimationView(Context context) {
        this(context, null);
    }

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不带动画地显示图片
     */
    public void setImageRes(int resId) {
        setImageResource(resId);
    }

    public void like() {
        setImageResource(R.mipmap.icon_like_l_red);
        // Cancelling and resetting the scale first makes rapid repeated likes restart from 1×
        // instead of growing from a mid-animation scale.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(BOUNCE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1f).scaleY(1f).setDuration(BOUNCE_DURATION);
            }
        });
    }

    public void unlike() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setImageResource(R.mipmap.icon_like_l);
    }
}
