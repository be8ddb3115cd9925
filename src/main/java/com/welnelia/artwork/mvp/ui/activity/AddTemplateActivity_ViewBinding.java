/*
 * Connects AddTemplateActivity's annotated fields and click handlers to its views using the
 * ButterKnife library. The constructor looks up each required view in the source tree and assigns
 * it to the activity's field. It also hooks rl_classify and tv_confirm to onSelectClassify and
 * onConfirmCommit through debouncing listeners. unbind reverses all of this and may run only once.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelia.artwork.R;
import com.fenriza.commoncore.view.widget.Titlebar;

public class AddTemplateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; non-null means the bindings are live.
   */
  private AddTemplateActivity target;

  private View viewClassify;

  private View viewConfirm;

  @UiThread
  public AddTemplateActivity_ViewBinding(AddTemplateActivity target) {
    // With no source given, views are searched in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTemplateActivity_ViewBinding(final AddTemplateActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at once, with the field named in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'ivCover'", ImageView.class);
    target.ivOperate = Utils.findRequiredViewAsType(source, R.id.operate_iv, "field 'ivOperate'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'tvUpdateTime'", TextView.class);
    target.tvCooperationCount = Utils.findRequiredViewAsType(source, R.id.people_count_tv, "field 'tvCooperationCount'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etClassify = Utils.findRequiredViewAsType(source, R.id.et_classify, "field 'etClassify'", TextView.class);
    // rl_classify serves as both a field and a click target, so it is found once as a plain View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.rl_classify, "field 'rlClassify' and method 'onSelectClassify'");
    target.rlClassify = Utils.castView(view, R.id.rl_classify, "field 'rlClassify'", RelativeLayout.class);
    viewClassify = view;
    // The debouncing listener ignores further clicks until the main thread has handled this one,
    // so a quick double tap opens one selection screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectClassify(v);
      }
    });
    // tv_confirm has no field. It is kept in viewConfirm only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmCommit'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmCommit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTemplateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.ivCover = null;
    target.ivOperate = null;
    target.tvTitle = null;
    target.tvUpdateTime = null;
    target.tvCooperationCount = null;
    target.etTitle = null;
    target.etDesc = null;
    target.etPrice = null;
    target.etClassify = null;
    target.rlClassify = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    viewClassify.setOnClickListener(null);
    viewClassify = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
