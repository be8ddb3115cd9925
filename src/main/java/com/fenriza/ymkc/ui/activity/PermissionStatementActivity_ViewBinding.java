/*
 * Wires PermissionStatementActivity's agree and not-agree images to its fields and click methods,
 * and unbind undoes this. Each view is looked up under the given root, cast to ImageView, stored
 * on the target and given a DebouncingOnClickListener that forwards to onAgreen or onNotAgreen.
 */
package com.fenriza.ymkc.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

/**
 * 权限声明界面的视图绑定
 */
public class PermissionStatementActivity_ViewBinding implements Unbinder {
  private PermissionStatementActivity target;

  private View agreeView;
  private View notAgreeView;

  @UiThread
  public PermissionStatementActivity_ViewBinding(PermissionStatementActivity target) {
    // With only a target, the window's decor view becomes the search root, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionStatementActivity_ViewBinding(PermissionStatementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgreen' and method 'onAgreen'");
    target.ivAgreen = Utils.findRequiredViewAsType(view, R.id.iv_agree, "field 'ivAgreen'", ImageView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreen(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_not_agree, "field 'ivNotAgreen' and method 'onNotAgreen'");
    target.ivNotAgreen = Utils.findRequiredViewAsType(view, R.id.iv_not_agree, "field 'ivNotAgreen'", ImageView.class);
    notAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotAgreen(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionStatementActivity target = this.target;
    // Unbinding twice throws, because the target is cleared first and a second call finds null;
    // removing the listeners stops the views from calling into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAgreen = null;
    target.ivNotAgreen = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    notAgreeView.setOnClickListener(null);
    notAgreeView = null;
  }
}
