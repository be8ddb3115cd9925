/*
 * Binds the tab strip and the pager of EditorSelectFragment by id and clears them on unbind. The
 * constructor fails if either id is missing from source or belongs to another view type. unbind
 * takes the target, nulls its own reference and then nulls both fields, so calling it a second
 * time throws IllegalStateException.
 */
package com.fenriza.ymkc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.R;

public class EditorSelectFragment_ViewBinding implements Unbinder {
    private EditorSelectFragment target;

    @UiThread
    public EditorSelectFragment_ViewBinding(EditorSelectFragment target, View source) {
        this.target = target;

        target.mAutoTabLayout = Utils.findRequiredViewAsType(source, R.id.auto_tab_layout, "field 'mAutoTabLayout'", AutoTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EditorSelectFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAutoTabLayout = null;
        target.mViewPager = null;
    }
}
