/*
 * Assigns FileSingleSelectFragment's tab layout and view pager from the given view tree and sets
 * them to null on unbind. Each lookup fails through Butter Knife if the id is missing or the view
 * has another type. unbind can run only once, since a second call finds target null and throws.
 */
package com.welnelia.localfile.fileexplorer.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.localfile.R;
import com.fenriza.commoncore.view.widget.AutoTabLayout;

/**
 * <b>功能描述：</b>视频、图片<br>
 */
public class FileSingleSelectFragment_ViewBinding implements Unbinder {
  private FileSingleSelectFragment target;

  @UiThread
  public FileSingleSelectFragment_ViewBinding(FileSingleSelectFragment target, View source) {
    this.target = target;

    target.mAutoTabLayout = Utils.findRequiredViewAsType(source, R.id.auto_tab_layout, "field 'mAutoTabLayout'", com.fenriza.commoncore.view.widget.AutoTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", androidx.viewpager.widget.ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSingleSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.mAutoTabLayout = null;
    target.mViewPager = null;
  }
}
