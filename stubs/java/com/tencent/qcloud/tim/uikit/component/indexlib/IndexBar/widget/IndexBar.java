// Stand-in for TUIKit's IndexBar: a plain column of the list's index letters; pressing one reports it.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class IndexBar extends LinearLayout {

    public interface OnIndexPressedListener {
        void onIndexPressed(String tag);
    }

    private OnIndexPressedListener listener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnIndexPressedListener(OnIndexPressedListener listener) {
        this.listener = listener;
    }

    /** Shows one letter per tag, in the given order. */
    public void setIndexTags(List<String> tags) {
        removeAllViews();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (final String tag : tags) {
            TextView letter = new TextView(getContext());
            letter.setText(tag);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            letter.setTextColor(Color.DKGRAY);
            letter.setGravity(Gravity.CENTER);
            letter.setPadding(padding, 0, padding, 0);
            // A letter reports only when tapped here; TUIKit's IndexBar reports the letter under
            // the finger while it is pressed and dragged along the bar.
            letter.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIndexPressed(tag);
                }
            });
            addView(letter);
        }
    }
}
