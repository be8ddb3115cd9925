/*
 * ButterKnife binding for the cooperation list. It assigns the refresh layout, list and title bar
 * found by id to the activity, and unbind sets them back to null.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.artwork.R;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.commoncore.view.widget.Titlebar;

public class CoopreationsActivity_ViewBinding implements Unbinder {
    private CoopreationsActivity target;

    @UiThread
    public CoopreationsActivity_ViewBinding(CoopreationsActivity target) {
        // Uses the window decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoopreationsActivity_ViewBinding(CoopreationsActivity target, View source) {
        this.target = target;

        // A missing id or wrong view type makes the lookup throw, with the quoted field name in
        // the message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SuperSwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titlebar'", Titlebar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoopreationsActivity target = this.target;
        // Calling unbind twice throws here, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.titlebar = null;
    }
}
