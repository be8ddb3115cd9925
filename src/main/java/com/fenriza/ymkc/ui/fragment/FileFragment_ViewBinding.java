/*
 * Connects FileFragment's view fields to the views of an inflated layout, and later disconnects
 * them. The constructor looks up each id in source and stores the result in the matching field of
 * the target, checking the class where a concrete type is declared. unbind nulls every one of
 * those fields and drops the target, so a second unbind throws.
 */
package com.fenriza.ymkc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class FileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as its "already cleared" marker.
   */
  private FileFragment target;

  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    this.target = target;

    // Each ButterKnife lookup fails with the quoted field name if the id is not in the layout. For
    // the typed lookups, it also fails if the view found is of another class.
    target.mLocalTv = Utils.findRequiredViewAsType(source, R.id.local_tv, "field 'mLocalTv'", TextView.class);
    // The two underline views are kept as plain View, so no type check is made.
    target.mLocalLineView = Utils.findRequiredView(source, R.id.local_line_view, "field 'mLocalLineView'");
    target.mLocalRl = Utils.findRequiredViewAsType(source, R.id.local_rl, "field 'mLocalRl'", RelativeLayout.class);
    target.mCloudDiskTv = Utils.findRequiredViewAsType(source, R.id.cloud_disk_tv, "field 'mCloudDiskTv'", TextView.class);
    target.mCloudDiskLineView = Utils.findRequiredView(source, R.id.cloud_disk_line_view, "field 'mCloudDiskLineView'");
    target.mCloudDiskRl = Utils.findRequiredViewAsType(source, R.id.cloud_disk_rl, "field 'mCloudDiskRl'", RelativeLayout.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mTabBarLl = Utils.findRequiredViewAsType(source, R.id.tab_bar_ll, "field 'mTabBarLl'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mUploadsIv = Utils.findRequiredViewAsType(source, R.id.uploads_iv, "field 'mUploadsIv'", RelativeLayout.class);
    target.mUploadCountTv = Utils.findRequiredViewAsType(source, R.id.uploading_count_tv, "field 'mUploadCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears this.target before touching any fields, so a
    // repeated unbind reaches the exception.
    FileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, FileFragment's view fields are null, and its null checks in
    // refreshTransferCount, onUploadCountEvent and styleTab are what keep late events from
    // touching them.
    target.mLocalTv = null;
    target.mLocalLineView = null;
    target.mLocalRl = null;
    target.mCloudDiskTv = null;
    target.mCloudDiskLineView = null;
    target.mCloudDiskRl = null;
    target.mSearchIv = null;
    target.mTabBarLl = null;
    target.mViewPager = null;
    target.mUploadsIv = null;
    target.mUploadCountTv = null;
  }
}
