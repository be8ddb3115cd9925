/*
 * Connects UserDestoryActivity's title bar and web view fields to their views and wires the back
 * and next buttons to onBack and onNext. The buttons use debouncing click listeners, which drop
 * rapid repeat clicks. Both button views are kept in fields so unbind can remove their listeners.
 * As with the title bar and web view, any missing id makes binding fail, and unbind may run only
 * once.
 */
package com.fenriza.ymkc.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tamic.jswebview.view.ProgressBarWebView;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class UserDestoryActivity_ViewBinding implements Unbinder {
    private UserDestoryActivity target;

    /**
     * Kept only so unbind can detach the listeners set on these views.
     */
    private View backView;
    private View nextView;

    @UiThread
  public UserDestoryActivity_ViewBinding(UserDestoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDestoryActivity_ViewBinding(final UserDestoryActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titlebar'", Titlebar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ProgressBarWebView.class);
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backView = view;
    // The listener captures the final target, so it calls onBack on the activity it was bound to.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNext(clickedView);
      }
    });
  }

    @Override
  @CallSuper
  public void unbind() {
    UserDestoryActivity target = this.target;
    // A second unbind call fails here, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.webView = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous listener classes.
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
