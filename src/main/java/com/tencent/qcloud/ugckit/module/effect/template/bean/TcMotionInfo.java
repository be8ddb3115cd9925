/*
 * Effect bean that adds a mutable integer effect id to the effect type that BaseEffectInfo's
 * constructor receives.
 */
package com.tencent.qcloud.ugckit.module.effect.template.bean;

import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;

public class TcMotionInfo extends BaseEffectInfo {
    private int effectId;

    public TcMotionInfo(int effectType) {
        super(effectType);
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }
}
