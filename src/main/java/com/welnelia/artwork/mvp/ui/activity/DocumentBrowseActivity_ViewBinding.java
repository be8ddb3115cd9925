/*
 * Fills DocumentBrowseActivity.mRlParent with the rl_parent view, searching either the activity's
 * whole window or a given root view, and clears the field again on unbind. unbind works once: it
 * nulls target, so a second call throws.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.artwork.R;

public class DocumentBrowseActivity_ViewBinding implements Unbinder {
    private DocumentBrowseActivity target;

    @UiThread
    public DocumentBrowseActivity_ViewBinding(DocumentBrowseActivity target) {
        // With no root view given, the lookup searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocumentBrowseActivity_ViewBinding(DocumentBrowseActivity target, View source) {
        this.target = target;

        // The lookup throws, naming the field in its message, if rl_parent is missing or is not a
        // RelativeLayout.
        target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DocumentBrowseActivity target = this.target;
        // The null target marks an earlier unbind, so repeating it fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlParent = null;
    }
}
