// Stand-in for UGCKit's UGCKitVideoEffect: the effect editor's preview with the paster and bubble
// layers, the undo/history bar, the template, music and cut panels, and cancel/apply buttons.
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerViewGroup;
import com.tencent.qcloud.ugckit.module.PlayerManagerKit;
import com.tencent.qcloud.ugckit.module.cut.VideoPlayLayout;
import com.tencent.qcloud.ugckit.module.effect.IPlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.IVideoEffectKit;
import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.TimelineViewUtil;
import com.tencent.qcloud.ugckit.module.effect.bgm.view.TCEditMusicPannel;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.TemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.cut.VideoEditorCutPannel;

public class UGCKitVideoEffect extends LinearLayout implements IVideoEffectKit {

    private final FloatLayerViewGroup pasterContainer;
    private final FloatLayerViewGroup bubbleContainer;
    private final PlayControlLayout playControlLayout;
    private final TCEditMusicPannel editMusicPannel;
    private final TemplatePannel templatePannel;
    private final VideoEditorCutPannel cutPannel;
    private OnVideoEffectListener effectListener;
    private int effectType;

    public UGCKitVideoEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout preview = new FrameLayout(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        preview.addView(new VideoPlayLayout(context));
        pasterContainer = new FloatLayerViewGroup(context);
        pasterContainer.setVisibility(GONE);
        preview.addView(pasterContainer);
        bubbleContainer = new FloatLayerViewGroup(context);
        bubbleContainer.setId(R.id.bubble_container);
        bubbleContainer.setVisibility(GONE);
        preview.addView(bubbleContainer);
        playControlLayout = new PlayControlLayout(context);
        addView(playControlLayout);
        editMusicPannel = new TCEditMusicPannel(context);
        addView(editMusicPannel);
        templatePannel = new TemplatePannel(context);
        templatePannel.setOrientation(VERTICAL);
        templatePannel.setVisibility(GONE);
        addView(templatePannel);
        cutPannel = new VideoEditorCutPannel(context, null);
        cutPannel.setVisibility(GONE);
        addView(cutPannel);
        LinearLayout buttons = new LinearLayout(context);
        addView(buttons);
        addButton(buttons, "取消", false);
        addButton(buttons, "确定", true);
    }

    private void addButton(LinearLayout row, String text, final boolean apply) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(32, 16, 32, 16);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (effectListener == null) {
                    return;
                }
                if (apply) {
                    effectListener.onEffectApply();
                } else {
                    effectListener.onEffectCancel();
                }
            }
        });
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 1 music, 2 motion, 5 paster, 6 bubble subtitle: their template page; 8: the cut panel.
     */
    @Override
    public void setEffectType(int type) {
        effectType = type;
        TimeLineView timeLineView = TimelineViewUtil.getInstance().getTimeLineView();
        if (timeLineView != null) {
            timeLineView.updateUIByFragment(type);
        }
        playControlLayout.updateUIByFragment(type);
        if (type == 8) {
            cutPannel.initData();
            cutPannel.notifyThumbnails();
            cutPannel.show();
        } else {
            templatePannel.initClassificationData(type);
            if (type != 2) {
                templatePannel.show();
            }
        }
    }

    public TCEditMusicPannel getEditMusicPannel() {
        return editMusicPannel;
    }

    public TimeLineView getTimelineView() {
        return TimelineViewUtil.getInstance().getTimeLineView();
    }

    public TemplatePannel getTemplateSelectView() {
        return templatePannel;
    }

    public FloatLayerViewGroup getPasterContainer() {
        return pasterContainer;
    }

    public void setOnMusicTemplateListener(ITemplatePannel.OnMusicItemClickListener listener) {
        templatePannel.setOnMusicTemplateListener(listener);
        templatePannel.initClassificationData(effectType);
    }

    public void setOnMotionItemClickListener(ITemplatePannel.OnMotionItemClickListener listener) {
        templatePannel.setOnMotionItemClickListener(listener);
        templatePannel.initClassificationData(effectType);
    }

    public void setOnPasterItemClickListener(ITemplatePannel.OnPasterItemClickListener listener) {
        templatePannel.setOnPasterItemClickListener(listener);
        templatePannel.initClassificationData(effectType);
    }

    public void setOnSutitleItemClickListener(ITemplatePannel.OnSubtitleItemClickListener listener) {
        templatePannel.setOnSutitleItemClickListener(listener);
        templatePannel.initClassificationData(effectType);
    }

    public void setOnVideoCutListener(VideoEditorCutPannel.OnVideoCutListener listener) {
        cutPannel.setOnVideoCutListener(listener);
    }

    public void setPlayControlLayoutListener(IPlayControlLayout.Listener listener) {
        playControlLayout.setListener(listener);
    }

    /**
     * 0: choose the music again.
     */
    public void onMenuOperation(int operation) {
        if (operation == 0) {
            templatePannel.initClassificationData(1);
            templatePannel.show();
        }
    }

    @Override
    public void setOnVideoEffectListener(OnVideoEffectListener listener) {
        effectListener = listener;
    }

    @Override
    public void backPressed() {
        if (effectListener != null) {
            effectListener.onEffectCancel();
        }
    }

    @Override
    public void start() {
        PlayerManagerKit.getInstance().resumePlay();
    }

    @Override
    public void stop() {
        PlayerManagerKit.getInstance().pausePlay();
    }

    @Override
    public void release() {
        PlayerManagerKit.getInstance().pausePlay();
    }
}
