/*
 * ButterKnife binding for the category picker. It finds the two lists and the title bar in the
 * given view and assigns them to the activity's fields, and unbind sets those fields back to null.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.artwork.R;
import com.fenriza.commoncore.view.widget.Titlebar;

public class ArtworkTempClassifySelectActivity_ViewBinding implements Unbinder {
    private ArtworkTempClassifySelectActivity target;

    @UiThread
    public ArtworkTempClassifySelectActivity_ViewBinding(ArtworkTempClassifySelectActivity target) {
        // The decor view is the search root when no source view is passed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArtworkTempClassifySelectActivity_ViewBinding(ArtworkTempClassifySelectActivity target,
                                                         View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.recyclerViewParent = Utils.findRequiredViewAsType(source, R.id.recycler_view_parent, "field 'recyclerViewParent'", RecyclerView.class);
        target.recyclerViewChild = Utils.findRequiredViewAsType(source, R.id.recycler_view_child, "field 'recyclerViewChild'", RecyclerView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titlebar'", Titlebar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtworkTempClassifySelectActivity target = this.target;
        // Only the first unbind succeeds; later calls find target already null and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewParent = null;
        target.recyclerViewChild = null;
        target.titlebar = null;
    }
}
