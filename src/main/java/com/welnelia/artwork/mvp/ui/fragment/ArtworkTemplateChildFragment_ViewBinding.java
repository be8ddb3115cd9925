/*
 * Finds the four views that ArtworkTemplateChildFragment declares with @BindView in a root view
 * and assigns them to its fields, then clears them again on unbind.
 */
package com.welnelia.artwork.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.artwork.R;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;

public class ArtworkTemplateChildFragment_ViewBinding implements Unbinder {
  private ArtworkTemplateChildFragment target;

  @UiThread
  public ArtworkTemplateChildFragment_ViewBinding(ArtworkTemplateChildFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so the layout must contain all four views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.template_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.menuRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_menu, "field 'menuRecyclerView'", RecyclerView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'rlTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtworkTemplateChildFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the views, so the fragment holds none of them after its view is gone.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.menuRecyclerView = null;
    target.rlTop = null;
  }
}
