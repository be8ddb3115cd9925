/*
 * Binds and releases the four view fields of ArtworkFragment. The constructor looks up each view
 * by id in source and casts it to the field's type. unbind detaches the target first and then
 * nulls the same four fields, so a second unbind call throws instead of clearing again.
 */
package com.fenriza.ymkc.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.R;

public class ArtworkFragment_ViewBinding implements Unbinder {
    private ArtworkFragment target;

    @UiThread
    public ArtworkFragment_ViewBinding(ArtworkFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name is used in that error message.
        target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
        target.mSendIv = Utils.findRequiredViewAsType(source, R.id.send_iv, "field 'mSendIv'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mAutoTabLayout = Utils.findRequiredViewAsType(source, R.id.auto_tab_layout, "field 'mAutoTabLayout'", AutoTabLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ArtworkFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSearchIv = null;
        target.mSendIv = null;
        target.mViewPager = null;
        target.mAutoTabLayout = null;
    }
}
