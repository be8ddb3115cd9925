/*
 * Binds VideoFragment's pager, parent layout and tab strip from the inflated view, and routes taps
 * on the publish button to onPublishClick. unbind reverses all of this. Lookups fail immediately
 * if an id is absent. unbind throws on a second call because the first call nulls its target.
 */
package com.fenriza.ymkc.ui.fragment.video;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * The fragment has no field for the publish button, so its view is held here only so that unbind
   * can remove the click listener.
   */
  private View publishView;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment fragment, View source) {
    this.target = fragment;

    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    fragment.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    fragment.mAutoTabLayout = Utils.findRequiredViewAsType(source, R.id.auto_tab_layout, "field 'mAutoTabLayout'", AutoTabLayout.class);
    publishView = Utils.findRequiredView(source, R.id.tv_publish, "method 'onPublishClick'");
    // The debouncing wrapper lets one burst of taps trigger a single onPublishClick.
    publishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onPublishClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call is caught by the check above
    // instead of touching the fragment again.
    this.target = null;

    target.mViewPager = null;
    target.mLlParent = null;
    target.mAutoTabLayout = null;

    // The listener is detached, so the view no longer holds a reference to the fragment through
    // the click callback.
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
