/*
 * Bar view that inflates its own layout and forwards taps on its back area and its done icon to
 * one callback. It passes the tapped view's id, so the receiver can tell the two apart.
 */
package com.fenriza.ymkc.artwork;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;

/**
 * 子属性栏：左侧返回（图标+标题），右侧完成。点击以 back_ll / complete_iv 的 id 通知监听
 */
public class ArtworkChildAttrbuteBar extends LinearLayout implements View.OnClickListener {
    private ImageView iconIv;
    private TextView titleTv;
    private ValueCallback2 clickListener;

    public ArtworkChildAttrbuteBar(Context context) {
        super(context);
        initViews();
    }

    public ArtworkChildAttrbuteBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkChildAttrbuteBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the icon and title views exist before setTitleAndLeftIcon
     * can be used; inflating into this attaches the layout as children.
     */
    private void initViews() {
        inflate(getContext(), R.layout.artwork_child_attrbute_bar, this);
        iconIv = findViewById(R.id.icon_iv);
        titleTv = findViewById(R.id.title_tv);
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.complete_iv).setOnClickListener(this);
    }

    /**
     * Both arguments are resource ids, so callers pass R.string and R.drawable values, not text or
     * bitmaps.
     */
    public void setTitleAndLeftIcon(@StringRes int titleId, @DrawableRes int iconId) {
        titleTv.setText(titleId);
        iconIv.setImageResource(iconId);
    }

    public void setMyOnClickListener(ValueCallback2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The value is always null here and only the id carries meaning; with no listener set,
            // taps are dropped.
            clickListener.onValue(v.getId(), null);
        }
    }
}
