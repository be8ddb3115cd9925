/*
 * Connects CloudFolderFragment's three view fields to its inflated layout and releases them again.
 * The constructor looks each id up in the source view and stores it with a type check. unbind()
 * clears the target and nulls the fields, and a second unbind() call throws.
 */
package com.fenriza.ymkc.ui.fragment.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.localfile.fileexplorer.widget.FileSizeBlockView;
import com.fenriza.ymkc.R;

public class CloudFolderFragment_ViewBinding implements Unbinder {
  private CloudFolderFragment target;

  @UiThread
  public CloudFolderFragment_ViewBinding(CloudFolderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong view
    // class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.fileSizeBlockView = Utils.findRequiredViewAsType(source, R.id.file_size_block_view, "field 'fileSizeBlockView'", FileSizeBlockView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudFolderFragment target = this.target;
    // The null target marks bindings already cleared, so repeated unbind() calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvSize = null;
    target.fileSizeBlockView = null;
  }
}
