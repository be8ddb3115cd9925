/*
 * Connects VideoEditorActivity to its layout with ButterKnife. It fills the editor, play-control
 * and timeline fields by id. It adds debounced listeners so each of the five toolbar text views
 * calls its own handler: tv_effects calls onEffectsClick, tv_music onMusicClick, tv_subtitle
 * onSubtitleClick, tv_edit onEditClick and tv_paster onPasterClick. unbind undoes this once.
 */
package com.welnelia.mediaeditor.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.ugckit.UGCKitVideoEdit;
import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.welnelia.mediaeditor.R;

public class VideoEditorActivity_ViewBinding implements Unbinder {
  private VideoEditorActivity target;

  private View view2001;

  private View view2003;

  private View view2007;

  private View view2009;

  private View view2010;

  /**
   * Searches the whole window from its decor view, so the activity's layout must be set before
   * this runs.
   */
  @UiThread
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditorActivity_ViewBinding(final VideoEditorActivity target, View source) {
    this.target = target;

    View view;
    // These fields must be bound before initData and initView run, since those methods call into
    // mUGCKitVideoEdit and mTimeLineView directly.
    target.mUGCKitVideoEdit = Utils.findRequiredViewAsType(source, R.id.video_edit, "field 'mUGCKitVideoEdit'", UGCKitVideoEdit.class);
    target.mPlayControlLayout = Utils.findRequiredViewAsType(source, R.id.play_control_layout, "field 'mPlayControlLayout'", PlayControlLayout.class);
    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'mTimeLineView'", TimeLineView.class);
    view = Utils.findRequiredView(source, R.id.tv_effects, "method 'onEffectsClick'");
    view2001 = view;
    // A rapid second tap is dropped while the first is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEffectsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_music, "method 'onMusicClick'");
    view2003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subtitle, "method 'onSubtitleClick'");
    view2007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubtitleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onEditClick'");
    view2009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paster, "method 'onPasterClick'");
    view2010 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasterClick(v);
      }
    });
  }

  /**
   * A second call throws because target is already null; the fields are cleared, then each stored
   * button loses its listener, so none still refers to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUGCKitVideoEdit = null;
    target.mPlayControlLayout = null;
    target.mTimeLineView = null;

    view2001.setOnClickListener(null);
    view2001 = null;
    view2003.setOnClickListener(null);
    view2003 = null;
    view2007.setOnClickListener(null);
    view2007 = null;
    view2009.setOnClickListener(null);
    view2009 = null;
    view2010.setOnClickListener(null);
    view2010 = null;
  }
}
