/*
 * A contract for a bottom panel that picks effect templates. It covers showing and dismissing the
 * panel, tracking the current tab, and listener interfaces through which each kind of item reports
 * the user's choice.
 */
package com.tencent.qcloud.ugckit.module.effect.template;

import com.tencent.qcloud.ugckit.module.effect.bgm.TCMusicInfo;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleInfo;
import com.tencent.qcloud.ugckit.module.effect.motion.TCMotionItem;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;

import java.util.List;

/**
 * 动效界面
 */
public interface ITemplatePannel {
    /**
     * Tab identifiers; TemplatePannel starts on TAB_ANIMATED_PASTER.
     */
    public static final int TAB_ANIMATED_PASTER = 1;
    public static final int TAB_PASTER          = 2;

    interface OnAddClickListener {
        void onAddPaster();
    }

    interface OnMotionItemClickListener {
        void onMotionItemClick(TCMotionItem motionItem);
    }

    interface OnMusicItemClickListener {
        /**
         * position is the index of the chosen item in the fragment's list.
         */
        void onMusicItemClick(TCMusicInfo musicInfo, int position);
    }

    interface OnPasterItemClickListener {
        void onPasterItemClick(TCPasterInfo pasterInfo, int position);
    }

    interface OnSubtitleItemClickListener {
        void onSubtitleItemClick(TCBubbleInfo bubbleInfo, int position);
    }

    interface OnTabChangedListener {
        void onTabChanged(int position);
    }

    void dismiss();

    int getCurrentTab();

    void setOnAddClickListener(OnAddClickListener listener);

    void setOnTabChangedListener(OnTabChangedListener listener);

    void setTemplateInfoList(final List<TCPasterInfo> list);

    void show();
}
