/*
 * Fills the music fragment's two view fields from the inflated layout and clears them on unbind.
 * findRequiredViewAsType throws if an id is missing or has the wrong view type. unbind works once,
 * because it clears target and a second call finds it null and throws IllegalStateException.
 */
package com.welnelia.mediaeditor.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.welnelia.mediaeditor.R;

public class VideoEffectByMusicFragment_ViewBinding implements Unbinder {
    private VideoEffectByMusicFragment target;
    @UiThread
    public VideoEffectByMusicFragment_ViewBinding(VideoEffectByMusicFragment target, View source) {
        this.target = target;

        target.mPlayControlLayout = Utils.findRequiredViewAsType(source, R.id.play_control_layout, "field 'mPlayControlLayout'", PlayControlLayout.class);
        target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'mTimeLineView'", TimeLineView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoEffectByMusicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind is caught by the null check above.
        this.target = null;
        target.mPlayControlLayout = null;
        target.mTimeLineView = null;
    }
}
