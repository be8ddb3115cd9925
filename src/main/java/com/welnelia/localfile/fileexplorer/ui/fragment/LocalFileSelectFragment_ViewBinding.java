/*
 * Assigns LocalFileSelectFragment's recycler view from the given view tree, failing through Butter
 * Knife if it is missing or of another type. unbind sets it to null and throws if called a second
 * time.
 */
package com.welnelia.localfile.fileexplorer.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.localfile.R;

/**
 * <b>功能描述：</b>视频／图片<br>
 */
public class LocalFileSelectFragment_ViewBinding implements Unbinder {
  private LocalFileSelectFragment target;

  @UiThread
  public LocalFileSelectFragment_ViewBinding(LocalFileSelectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFileSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
