/*
 * Binds the five @BindView fields of EditorSelectActivity to views found in its layout and clears
 * them again on unbind, through ButterKnife's Unbinder. The one-argument constructor uses the
 * activity window's decor view as the lookup root; the two-argument one accepts any root. unbind
 * nulls the stored target first, so it works once and a repeated call throws.
 */
package com.fenriza.ymkc.ui.activity.editor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class EditorSelectActivity_ViewBinding implements Unbinder {
  private EditorSelectActivity target;

  @UiThread
  public EditorSelectActivity_ViewBinding(EditorSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorSelectActivity_ViewBinding(EditorSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
    // has another type, so a layout change surfaces here rather than as a null later on.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", Titlebar.class);
    target.mAutoTabLayout = Utils.findRequiredViewAsType(source, R.id.auto_tab_layout, "field 'mAutoTabLayout'", AutoTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSelectFile = Utils.findRequiredViewAsType(source, R.id.tv_select_file, "field 'tvSelectFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mAutoTabLayout = null;
    target.mViewPager = null;
    target.tvTime = null;
    target.tvSelectFile = null;
  }
}
