// Stand-in for UGCKit's TCMotionViewInfoManager: the motion effects on the timeline, in order.
package com.tencent.qcloud.ugckit.module.effect.motion;

import com.tencent.qcloud.ugckit.component.timeline.RangeSliderViewContainer;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TcMotionInfo;

import java.util.ArrayList;
import java.util.List;

public class TCMotionViewInfoManager {

    private static TCMotionViewInfoManager instance;
    private final List<TcMotionInfo> infos = new ArrayList<>();

    public static synchronized TCMotionViewInfoManager getInstance() {
        if (instance == null) {
            instance = new TCMotionViewInfoManager();
        }
        return instance;
    }

    /**
     * The effect spans the whole cut video.
     */
    public void add(int effectId, long timestamp) {
        TcMotionInfo info = new TcMotionInfo(2);
        info.setEffectId(effectId);
        info.setTimestamp(timestamp);
        info.setStartTime(0);
        info.setEndTime(VideoEditerSDK.getInstance().getCutterDuration());
        infos.add(info);
    }

    public void add(RangeSliderViewContainer container) {
        TcMotionInfo info = new TcMotionInfo(2);
        info.setEffectId(VideoEditerSDK.getInstance().getMotionEffecId());
        info.setTimestamp(container.getTimestamp());
        info.setStartTime(container.getStartTimeUs());
        info.setEndTime(container.getEndTimeMs());
        infos.add(info);
    }

    public void clear() {
        infos.clear();
    }

    public int getCount() {
        return infos.size();
    }

    public List<TcMotionInfo> getTcMotionInfos() {
        return infos;
    }

    public TcMotionInfo getMotionInfo(long timestamp) {
        for (TcMotionInfo info : infos) {
            if (info.getTimestamp() == timestamp) {
                return info;
            }
        }
        return null;
    }
}
