/*
 * Connects ArtworkEditActivity's view fields to its layout and clears them again. The constructor
 * looks up each id under the given root, the decor view by default, and assigns the matching
 * field. A view that is missing or of the wrong type throws instead of leaving the field null.
 * unbind nulls every field and drops the activity reference, and it may be called only once.
 */
package com.fenriza.ymkc.ui.activity.artwork;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.ArtworkComponentBar;
import com.fenriza.ymkc.artwork.ArtworkTitleBar;
import com.fenriza.ymkc.artwork.table.ArtworkTableAttributeLayout;
import com.fenriza.ymkc.artwork.text.ArtworkTextAttributeLayout;

public class ArtworkEditActivity_ViewBinding implements Unbinder {
    private ArtworkEditActivity target;

    @UiThread
    public ArtworkEditActivity_ViewBinding(ArtworkEditActivity target) {
        // The one-argument form searches the whole window, so the activity's content view must
        // already be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArtworkEditActivity_ViewBinding(ArtworkEditActivity target, View source) {
        this.target = target;

        // The field name in each message only identifies which binding failed.
        target.mArtworkLl = Utils.findRequiredViewAsType(source, R.id.artwork_ll, "field 'mArtworkLl'", LinearLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", ArtworkTitleBar.class);
        target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", EditText.class);
        target.mComponentBar = Utils.findRequiredViewAsType(source, R.id.component_bar, "field 'mComponentBar'", ArtworkComponentBar.class);
        target.mTextAttributeLayout = Utils.findRequiredViewAsType(source, R.id.text_attribute_layout, "field 'mTextAttributeLayout'", ArtworkTextAttributeLayout.class);
        target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
        target.mTableAttributeLayout = Utils.findRequiredViewAsType(source, R.id.table_attribute_layout, "field 'mTableAttributeLayout'", ArtworkTableAttributeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtworkEditActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mArtworkLl = null;
        target.mTitleBar = null;
        target.mContentEt = null;
        target.mComponentBar = null;
        target.mTextAttributeLayout = null;
        target.mContentLl = null;
        target.mTableAttributeLayout = null;
    }
}
