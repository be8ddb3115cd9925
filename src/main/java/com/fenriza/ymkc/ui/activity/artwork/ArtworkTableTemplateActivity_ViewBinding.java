/*
 * Assigns ArtworkTableTemplateActivity's cancel button and grid fields from its layout and clears
 * them again. Lookups throw if a view is absent or of another type. unbind may run only once; a
 * later call throws.
 */
package com.fenriza.ymkc.ui.activity.artwork;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

/**
 * 表格模板
 */
public class ArtworkTableTemplateActivity_ViewBinding implements Unbinder {
    private ArtworkTableTemplateActivity target;

    @UiThread
    public ArtworkTableTemplateActivity_ViewBinding(ArtworkTableTemplateActivity target) {
        // The default root is the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArtworkTableTemplateActivity_ViewBinding(ArtworkTableTemplateActivity target, View source) {
        this.target = target;

        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtworkTableTemplateActivity target = this.target;
        // Clearing target first makes any later unbind fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancelTv = null;
        target.mRecyclerView = null;
    }
}
