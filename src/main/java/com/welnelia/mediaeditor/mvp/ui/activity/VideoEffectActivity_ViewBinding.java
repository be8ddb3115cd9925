/*
 * Binds the single UGCKitVideoEffect view, found by the id video_effect_layout, into
 * VideoEffectActivity's field, and clears that field again on unbind.
 */
package com.welnelia.mediaeditor.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.ugckit.UGCKitVideoEffect;
import com.welnelia.mediaeditor.R;

public class VideoEffectActivity_ViewBinding implements Unbinder {
  private VideoEffectActivity target;

  /**
   * Looks the view up from the window's decor view, so the layout must already be set.
   */
  @UiThread
  public VideoEffectActivity_ViewBinding(VideoEffectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEffectActivity_ViewBinding(VideoEffectActivity target, View source) {
    this.target = target;

    target.mUGCKitVideoEffect = Utils.findRequiredViewAsType(source, R.id.video_effect_layout, "field 'mUGCKitVideoEffect'", UGCKitVideoEffect.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works once: it nulls target, so a second call throws IllegalStateException.
    VideoEffectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUGCKitVideoEffect = null;
  }
}
