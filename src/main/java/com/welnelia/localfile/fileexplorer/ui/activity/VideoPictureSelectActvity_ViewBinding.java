/*
 * Binds VideoPictureSelectActvity's title bar, tab layout and view pager from a view tree, and
 * clears them again on unbind. The one-argument constructor binds against the activity window's
 * decor view, and the two-argument constructor does the lookups. Each lookup fails through Butter
 * Knife if the id is missing or the view has another type.
 */
package com.welnelia.localfile.fileexplorer.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.localfile.R;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.commoncore.view.widget.Titlebar;

/**
 * <b>功能描述：</b>视频、图片选择<br>
 */
public class VideoPictureSelectActvity_ViewBinding implements Unbinder {
  private VideoPictureSelectActvity target;

  @UiThread
  public VideoPictureSelectActvity_ViewBinding(VideoPictureSelectActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPictureSelectActvity_ViewBinding(VideoPictureSelectActvity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", Titlebar.class);
    target.mAutoTabLayout = Utils.findRequiredViewAsType(source, R.id.auto_tab_layout, "field 'mAutoTabLayout'", com.fenriza.commoncore.view.widget.AutoTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", androidx.viewpager.widget.ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPictureSelectActvity target = this.target;
    // The first unbind sets target to null, so any later call throws, which makes unbind
    // single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mAutoTabLayout = null;
    target.mViewPager = null;
  }
}
