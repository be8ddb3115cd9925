/*
 * Binds mRecyclerView of CloudFileSelectFragment from source by id and clears it on unbind. unbind
 * nulls its target reference before clearing the field, so a second call finds no target and
 * throws IllegalStateException instead of running twice.
 */
package com.fenriza.ymkc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class CloudFileSelectFragment_ViewBinding implements Unbinder {
    private CloudFileSelectFragment target;

    @UiThread
    public CloudFileSelectFragment_ViewBinding(CloudFileSelectFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CloudFileSelectFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
