/*
 * Connects MineFragment's twenty view fields to the views of its inflated layout, and releases
 * them again. The constructor looks up each id inside the source view, checks its type and stores
 * it in the matching field. unbind() clears the target reference first and then nulls each field.
 * After that, the fragment's code that uses these fields would fail with a NullPointerException.
 */
package com.fenriza.ymkc.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between the constructor and unbind(); its being null marks the
   * bindings as cleared.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not present in source or the view is not of the
    // given class. The quoted field description goes into that error message.
    target.mEditCardTv = Utils.findRequiredViewAsType(source, R.id.edit_card_tv, "field 'mEditCardTv'", TextView.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", MyCircleImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
    target.mPublishTv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'mPublishTv'", TextView.class);
    target.mPublishLl = Utils.findRequiredViewAsType(source, R.id.publish_ll, "field 'mPublishLl'", LinearLayout.class);
    target.mFansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'mFansTv'", TextView.class);
    target.mFansLl = Utils.findRequiredViewAsType(source, R.id.fans_ll, "field 'mFansLl'", LinearLayout.class);
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'mFollowTv'", TextView.class);
    target.mFollowLl = Utils.findRequiredViewAsType(source, R.id.follow_ll, "field 'mFollowLl'", LinearLayout.class);
    target.mOpeningTv = Utils.findRequiredViewAsType(source, R.id.opening_tv, "field 'mOpeningTv'", TextView.class);
    target.mPublishCountTv = Utils.findRequiredViewAsType(source, R.id.publish_count_tv, "field 'mPublishCountTv'", TextView.class);
    target.mSeeAllTv = Utils.findRequiredViewAsType(source, R.id.see_all_tv, "field 'mSeeAllTv'", TextView.class);
    target.mArtworkRv = Utils.findRequiredViewAsType(source, R.id.artwork_rv, "field 'mArtworkRv'", RecyclerView.class);
    target.mCollaborationCountTv = Utils.findRequiredViewAsType(source, R.id.collaboration_count_tv, "field 'mCollaborationCountTv'", TextView.class);
    target.mCollaborationLl = Utils.findRequiredViewAsType(source, R.id.collaboration_ll, "field 'mCollaborationLl'", LinearLayout.class);
    target.mCollectionCountTv = Utils.findRequiredViewAsType(source, R.id.collection_count_tv, "field 'mCollectionCountTv'", TextView.class);
    target.mCollectionLl = Utils.findRequiredViewAsType(source, R.id.collection_ll, "field 'mCollectionLl'", LinearLayout.class);
    target.mSetLl = Utils.findRequiredViewAsType(source, R.id.set_ll, "field 'mSetLl'", LinearLayout.class);
    target.mCustomerServiceLl = Utils.findRequiredViewAsType(source, R.id.customer_service_ll, "field 'mCustomerServiceLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind() call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so once this line runs any later unbind() call
    // throws.
    this.target = null;

    // Nulling the fields stops the fragment from keeping the old views alive once its view is
    // gone.
    target.mEditCardTv = null;
    target.mHeadIv = null;
    target.mNameTv = null;
    target.mSignTv = null;
    target.mPublishTv = null;
    target.mPublishLl = null;
    target.mFansTv = null;
    target.mFansLl = null;
    target.mFollowTv = null;
    target.mFollowLl = null;
    target.mOpeningTv = null;
    target.mPublishCountTv = null;
    target.mSeeAllTv = null;
    target.mArtworkRv = null;
    target.mCollaborationCountTv = null;
    target.mCollaborationLl = null;
    target.mCollectionCountTv = null;
    target.mCollectionLl = null;
    target.mSetLl = null;
    target.mCustomerServiceLl = null;
  }
}
