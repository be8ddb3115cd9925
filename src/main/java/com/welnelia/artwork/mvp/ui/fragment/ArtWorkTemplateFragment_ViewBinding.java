/*
 * Connects the four view fields of ArtWorkTemplateFragment to views in its root by id. It fails if
 * any view is missing or of another type, and it clears the fields again on unbind.
 */
package com.welnelia.artwork.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.artwork.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ArtWorkTemplateFragment_ViewBinding implements Unbinder {
  private ArtWorkTemplateFragment target;

  @UiThread
  public ArtWorkTemplateFragment_ViewBinding(ArtWorkTemplateFragment target, View source) {
    this.target = target;

    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mSendIv = Utils.findRequiredViewAsType(source, R.id.send_iv, "field 'mSendIv'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtWorkTemplateFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release its views while the fragment object itself
    // lives on.
    target.mSearchIv = null;
    target.mSendIv = null;
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
