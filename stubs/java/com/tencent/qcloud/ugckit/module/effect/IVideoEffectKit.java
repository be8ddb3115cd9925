// Stand-in for UGCKit's IVideoEffectKit: an effect editor's controls and its apply/cancel callback.
package com.tencent.qcloud.ugckit.module.effect;

public interface IVideoEffectKit {

    interface OnVideoEffectListener {
        void onEffectApply();

        void onEffectCancel();
    }

    void setEffectType(int effectType);

    void backPressed();

    void start();

    void stop();

    void release();

    void setOnVideoEffectListener(OnVideoEffectListener listener);
}
