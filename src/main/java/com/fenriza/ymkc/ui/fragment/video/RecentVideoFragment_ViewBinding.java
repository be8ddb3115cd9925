/*
 * Connects RecentVideoFragment's annotated fields and click handler to views in an inflated
 * layout, and later disconnects them. The constructor looks up the refresh layout, the list and
 * the add icon by id. It stores the first two on the fragment and routes add-icon clicks to
 * onMenuClick. unbind clears those references and the listener, and it can succeed only once.
 */
package com.fenriza.ymkc.ui.fragment.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.ymkc.R;

public class RecentVideoFragment_ViewBinding implements Unbinder {
  private RecentVideoFragment target;

  /**
   * The add icon has no field on the fragment, so it is kept here only so that unbind can detach
   * its listener.
   */
  private View addIconView;

  @UiThread
  public RecentVideoFragment_ViewBinding(final RecentVideoFragment fragment, View source) {
    this.target = fragment;

    // These are required lookups, so a layout that lacks one of these ids fails here rather than
    // leaving a null field.
    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SuperSwipeRefreshLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    addIconView = Utils.findRequiredView(source, R.id.add_iv, "method 'onMenuClick'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts the menu
    // activity once.
    addIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentVideoFragment target = this.target;
    // The target is nulled on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    addIconView.setOnClickListener(null);
    addIconView = null;
  }
}
