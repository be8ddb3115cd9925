/*
 * Binds DownloadsFragment's RecyclerView field to the view with id recycler_view in the given
 * root, throwing if it is missing or of another type, and clears the field on unbind.
 */
package com.fenriza.ymkc.ui.fragment.cloud;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class DownloadsFragment_ViewBinding implements Unbinder {
	private DownloadsFragment target;

	@UiThread
	public DownloadsFragment_ViewBinding(DownloadsFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DownloadsFragment target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
	}
}
