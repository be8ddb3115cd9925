/*
 * Binds ArtworkEditActivity's web view and root layout and routes btn_test clicks to onTest, using
 * the ButterKnife library. The constructor finds each view in the source tree and assigns it to
 * the activity. unbind clears the fields and the listener and throws if called twice.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycbjie.webviewlib.X5WebView;
import com.welnelia.artwork.R;

public class ArtworkEditActivity_ViewBinding implements Unbinder {
  private ArtworkEditActivity target;

  private View viewTest;

  @UiThread
  public ArtworkEditActivity_ViewBinding(ArtworkEditActivity target) {
    // With no source given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtworkEditActivity_ViewBinding(final ArtworkEditActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws at bind time, with the field named in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view_edit, "field 'webView'", X5WebView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onTest'");
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTest(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtworkEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.rlParent = null;

    // Removing the test button's listener stops it from calling into the activity after unbinding.
    viewTest.setOnClickListener(null);
    viewTest = null;
  }
}
