// Stand-in for UGCKit's PlayControlLayout: a bar with "上一步" (undo) and "历史" (history) buttons.
package com.tencent.qcloud.ugckit.module.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlayControlLayout extends LinearLayout {

    private IPlayControlLayout.Listener listener;

    public PlayControlLayout(Context context) {
        this(context, null);
    }

    public PlayControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addButton("上一步", true);
        addButton("历史", false);
    }

    private void addButton(String text, final boolean last) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(24, 12, 24, 12);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (last) {
                    listener.onHistoryLastSetp(v);
                } else {
                    listener.onHistoryNextSetp(v);
                }
            }
        });
        addView(button);
    }

    public void setListener(IPlayControlLayout.Listener listener) {
        this.listener = listener;
    }

    public void updateUIByFragment(int effectType) {
    }
}
