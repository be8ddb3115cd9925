// Stand-in for UGCKit's TCBubbleViewInfoManager: the saved bubble subtitles, in order.
package com.tencent.qcloud.ugckit.module.effect.bubble;

import com.tencent.qcloud.ugckit.component.bubbleview.BubbleView;

import java.util.ArrayList;
import java.util.List;

public class TCBubbleViewInfoManager {

    private static TCBubbleViewInfoManager instance;
    private final List<TCBubbleViewInfo> infos = new ArrayList<>();

    public static synchronized TCBubbleViewInfoManager getInstance() {
        if (instance == null) {
            instance = new TCBubbleViewInfoManager();
        }
        return instance;
    }

    public void clear() {
        infos.clear();
    }

    public void add(TCBubbleViewInfo info) {
        infos.add(info);
    }

    public void add(BubbleView view) {
        TCBubbleViewInfo info = new TCBubbleViewInfo();
        info.setViewCenterX(view.getCenterX());
        info.setViewCenterY(view.getCenterY());
        info.setRotation(view.getImageRotate());
        info.setScale(view.getImageScale());
        info.setViewParams(view.getBubbleParams());
        if (view.getBubbleParams() != null) {
            info.setLabel(view.getBubbleParams().text);
        }
        info.setStartTime(view.getStartTime());
        info.setEndTime(view.getEndTime());
        info.setTimestamp(view.getTimestamp());
        infos.add(info);
    }

    public TCBubbleViewInfo get(int index) {
        return infos.get(index);
    }

    public TCBubbleViewInfo get(long timestamp) {
        for (TCBubbleViewInfo info : infos) {
            if (info.getTimestamp() == timestamp) {
                return info;
            }
        }
        return null;
    }

    public int size() {
        return infos.size();
    }
}
