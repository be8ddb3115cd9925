/*
 * Connects VideoEditActivity to its layout with ButterKnife. The constructor looks up ten typed
 * views by id and writes them into the activity's fields. It then puts a debounced click listener
 * on five text buttons, and each of them calls the activity's onViewClick with the tapped view.
 * unbind reverses all of this, clearing the fields and detaching the listeners. It works once per
 * binding, because it nulls its target and throws on a second call.
 */
package com.welnelia.mediaeditor.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerViewGroup;
import com.tencent.qcloud.ugckit.module.cut.VideoPlayLayout;
import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.bgm.view.RecordPannel;
import com.tencent.qcloud.ugckit.module.effect.bgm.view.TCEditMusicPannel;
import com.tencent.qcloud.ugckit.module.effect.template.TemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.cut.VideoEditorCutPannel;
import com.welnelia.mediaeditor.R;
import com.fenriza.commoncore.view.widget.TitleBarLayout;

public class VideoEditActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private VideoEditActivity target;

  /**
   * Each of these five fields holds one clickable view for the life of the binding, so unbind can
   * detach its listener without searching again.
   */
  private View view2005;

  private View view2006;

  private View view2008;

  private View view2009;

  private View view2011;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the activity's layout must already be in place or the required lookups throw.
   */
  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If an id is missing, each findRequired call throws an IllegalStateException that names the
   * field or method; the typed form also throws when the view is of another class, so a layout
   * that loses one of these ids fails at bind time.
   */
  @UiThread
  public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar_layout, "field 'mTitleBar'", TitleBarLayout.class);
    target.mVideoPlayLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoPlayLayout'", VideoPlayLayout.class);
    target.mPlayControlLayout = Utils.findRequiredViewAsType(source, R.id.play_control_layout, "field 'mPlayControlLayout'", PlayControlLayout.class);
    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'mTimeLineView'", TimeLineView.class);
    target.mTemplatePannel = Utils.findRequiredViewAsType(source, R.id.template_pannel, "field 'mTemplatePannel'", TemplatePannel.class);
    target.mEditMusicPannel = Utils.findRequiredViewAsType(source, R.id.edit_music_pannel, "field 'mEditMusicPannel'", TCEditMusicPannel.class);
    target.mRecordPannel = Utils.findRequiredViewAsType(source, R.id.record_pannel, "field 'mRecordPannel'", RecordPannel.class);
    target.mVideoCutPannel = Utils.findRequiredViewAsType(source, R.id.editor_cut_pannel, "field 'mVideoCutPannel'", VideoEditorCutPannel.class);
    target.mPasterContainer = Utils.findRequiredViewAsType(source, R.id.paster_container, "field 'mPasterContainer'", FloatLayerViewGroup.class);
    target.mBubbleContainer = Utils.findRequiredViewAsType(source, R.id.bubble_container, "field 'mBubbleContainer'", FloatLayerViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClick'");
    view2005 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled; all five buttons call the same onViewClick and pass the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subtitle, "method 'onViewClick'");
    view2006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_music, "method 'onViewClick'");
    view2008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_effects, "method 'onViewClick'");
    view2009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paster, "method 'onViewClick'");
    view2011 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditActivity target = this.target;
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear the activity, while a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mVideoPlayLayout = null;
    target.mPlayControlLayout = null;
    target.mTimeLineView = null;
    target.mTemplatePannel = null;
    target.mEditMusicPannel = null;
    target.mRecordPannel = null;
    target.mVideoCutPannel = null;
    target.mPasterContainer = null;
    target.mBubbleContainer = null;

    // Each anonymous listener refers to the activity, so removing the listeners stops the views
    // from reaching it after unbind.
    view2005.setOnClickListener(null);
    view2005 = null;
    view2006.setOnClickListener(null);
    view2006 = null;
    view2008.setOnClickListener(null);
    view2008 = null;
    view2009.setOnClickListener(null);
    view2009 = null;
    view2011.setOnClickListener(null);
    view2011 = null;
  }
}
