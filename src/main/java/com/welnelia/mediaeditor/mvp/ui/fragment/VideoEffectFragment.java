/*
 * Deprecated fragment that wraps a UGCKitVideoEffect view, with the effect type read from the
 * "fragment_type" argument. initView stores the type and applies it. onResume attaches the
 * toast-showing listener, then starts the view. onPause stops it, then detaches the listener.
 * onDestroy releases it, and handleBackPressed forwards back presses to it.
 */
package com.welnelia.mediaeditor.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.tencent.qcloud.ugckit.UGCKitVideoEffect;
import com.tencent.qcloud.ugckit.module.effect.IVideoEffectKit;
import com.fenriza.commoncore.util.ToastUtils;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.R2;
import com.fenriza.commoncore.base.BaseFragment;

/**
 * 视频效果设置
 */
@Deprecated
public class VideoEffectFragment extends BaseFragment {
    @BindView(R2.id.ugckit_video_effect)
    UGCKitVideoEffect mUGCKitVideoEffect;
    /**
     * Set from arguments in initView, and 0 when the key is absent.
     */
    private int fragmentType;
    private IVideoEffectKit.OnVideoEffectListener effectListener = new IVideoEffectKit.OnVideoEffectListener() {
        @Override
        public void onEffectApply() {
            ToastUtils.show("onEffectApply");
        }

        @Override
        public void onEffectCancel() {
            ToastUtils.show("onEffectCancel");
        }
    };

    public static VideoEffectFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", position);
        VideoEffectFragment fragment = new VideoEffectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_video_effect;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The instance must come from newInstance. Otherwise getArguments() is null and this
        // throws.
        fragmentType = getArguments().getInt("fragment_type", 0);
        applyEffectType();
    }

    /**
     * 应用特效类型
     */
    public void applyEffectType() {
        // Guards calls made before the view is bound. The stored type is still applied by initView
        // later.
        if (mUGCKitVideoEffect != null) {
            mUGCKitVideoEffect.setEffectType(fragmentType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUGCKitVideoEffect.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        mUGCKitVideoEffect.stop();
        // Removed after stopping, so no apply or cancel toasts appear while the fragment is
        // paused.
        mUGCKitVideoEffect.setOnVideoEffectListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached before start, so callbacks from the start onward are received.
        mUGCKitVideoEffect.setOnVideoEffectListener(effectListener);
        mUGCKitVideoEffect.start();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 响应返回键
     */
    public void handleBackPressed() {
        mUGCKitVideoEffect.backPressed();
    }
}
