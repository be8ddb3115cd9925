/*
 * Binds PublishSelectActivity's title bar, tab layout and view pager to their views by id, in
 * ButterKnife's binder shape, and clears them again in unbind. No click handlers are bound here;
 * the activity sets up its listeners in code.
 */
package com.fenriza.ymkc.ui.activity.publish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class PublishSelectActivity_ViewBinding implements Unbinder {
    private PublishSelectActivity target;

    @UiThread
    public PublishSelectActivity_ViewBinding(PublishSelectActivity target) {
        // Searching from the decor view covers the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishSelectActivity_ViewBinding(PublishSelectActivity target, View view) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        target.mTitlebar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitlebar'", Titlebar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishSelectActivity target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }

}
