/*
 * Binds the five @BindView fields of RecentProjectFragment from a root view and routes clicks on
 * btn_test1 to its onChangeIpClick. It keeps that button so that unbind can remove the listener
 * again.
 */
package com.welnelia.artwork.mvp.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelia.artwork.R;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;

public class RecentProjectFragment_ViewBinding implements Unbinder {
  private RecentProjectFragment target;

  private View btnTest1;

  @UiThread
  public RecentProjectFragment_ViewBinding(RecentProjectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.mAddIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIp'", EditText.class);
    View view;
    // findRequiredView throws if btn_test1 is missing; its message names the method that needs the
    // button.
    view = Utils.findRequiredView(source, R.id.btn_test1, "method 'onChangeIpClick'");
    btnTest1 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs onChangeIpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeIpClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentProjectFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mAddIv = null;
    target.llTest = null;
    target.etIp = null;

    // Removes the listener, which reaches the fragment through target, so the button no longer
    // holds the fragment.
    btnTest1.setOnClickListener(null);
    btnTest1 = null;
  }
}
