/*
 * Binds UploadFileSelectFragment's five view fields, the sort label, arrow, category list, file
 * list and add button, to their ids in the given root. Each lookup throws if its view is missing
 * or of the wrong type. unbind sets all five fields to null.
 */
package com.fenriza.ymkc.ui.fragment.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class UploadFileSelectFragment_ViewBinding implements Unbinder {
	private UploadFileSelectFragment target;

	@UiThread
	public UploadFileSelectFragment_ViewBinding(UploadFileSelectFragment target, View source) {
		this.target = target;

		// Lookups run in field order, and the first missing view stops binding with an exception.
		target.mListByTv = Utils.findRequiredViewAsType(source, R.id.list_by_tv, "field 'mListByTv'", TextView.class);
		target.mDownIv = Utils.findRequiredViewAsType(source, R.id.down_iv, "field 'mDownIv'", ImageView.class);
		target.mCategoryRv = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'mCategoryRv'", RecyclerView.class);
		target.mFileRv = Utils.findRequiredViewAsType(source, R.id.file_rv, "field 'mFileRv'", RecyclerView.class);
		target.mAddIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UploadFileSelectFragment target = this.target;
		// Unbinding twice throws, since the first call sets target to null before it clears the
		// fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mListByTv = null;
		target.mDownIv = null;
		target.mCategoryRv = null;
		target.mFileRv = null;
		target.mAddIv = null;
	}
}
