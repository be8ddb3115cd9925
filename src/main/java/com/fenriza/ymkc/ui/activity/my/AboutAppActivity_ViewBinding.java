/*
 * Binds the title bar and version text of AboutAppActivity and routes clicks on the tv_service
 * view to onServviceClick through a DebouncingOnClickListener, which drops clicks that follow too
 * closely on a previous one. The clicked view is kept in serviceView so that unbind can detach the
 * listener.
 */
package com.fenriza.ymkc.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
  private AboutAppActivity target;

  private View serviceView;

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onServviceClick'");
    serviceView = view;
    // target is final so that the anonymous listener can call back into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onServviceClick(p_view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvVersion = null;

    // Removing the listener ends the anonymous class's hold on the activity after unbind.
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
