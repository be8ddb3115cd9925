// Stand-in for UGCKit's TCEditMusicPannel: the volumes of the video and of the music, and the
// done, delete and replace buttons.
package com.tencent.qcloud.ugckit.module.effect.bgm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qcloud.ugckit.module.record.MusicInfo;

public class TCEditMusicPannel extends LinearLayout {

    private final SeekBar videoVolume;
    private final SeekBar bgmVolume;
    private final TextView nameView;
    private MusicInfo musicInfo;
    private IEditMusicPannel.MusicChangeListener listener;

    public TCEditMusicPannel(Context context) {
        this(context, null);
    }

    public TCEditMusicPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        addView(nameView);
        videoVolume = addSeekBar("原声");
        bgmVolume = addSeekBar("背景音");
        LinearLayout buttons = new LinearLayout(context);
        addView(buttons);
        addButton(buttons, "替换", 0);
        addButton(buttons, "删除", 1);
        addButton(buttons, "完成", 2);
        setVisibility(GONE);
    }

    private SeekBar addSeekBar(String label) {
        TextView tv = new TextView(getContext());
        tv.setText(label);
        addView(tv);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        addView(seekBar);
        return seekBar;
    }

    private void addButton(LinearLayout row, String text, final int action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(24, 12, 24, 12);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (listener == null) {
                    return;
                }
                if (action == 0) {
                    listener.onMusicReplace();
                } else if (action == 1) {
                    listener.onMusicDelete();
                } else {
                    // This stub has no control for cutting the music, so the start and end sent
                    // are those of the info given to setMusicInfo, or 0 and 0 without one;
                    // UGCKit's panel lets the user pick that range.
                    long start = musicInfo != null ? musicInfo.bgmStartTime : 0;
                    long end = musicInfo != null ? musicInfo.bgmEndTime : 0;
                    listener.onMusicEditComplete(videoVolume.getProgress() / 100f, bgmVolume.getProgress() / 100f, start, end);
                }
            }
        });
        row.addView(button);
    }

    public void setMusicInfo(MusicInfo info) {
        musicInfo = info;
        if (info != null) {
            nameView.setText(info.name);
            videoVolume.setProgress((int) (info.videoVolume * 100));
            bgmVolume.setProgress((int) (info.bgmVolume * 100));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setOnMusicChangeListener(IEditMusicPannel.MusicChangeListener listener) {
        this.listener = listener;
    }
}
