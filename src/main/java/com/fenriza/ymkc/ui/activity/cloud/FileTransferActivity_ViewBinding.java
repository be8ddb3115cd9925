/*
 * Binds the eight view fields of FileTransferActivity to views looked up by id in a source view,
 * and clears them in unbind. The one-argument constructor uses the window's decor view, so it
 * works only after the activity's layout has been set.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class FileTransferActivity_ViewBinding implements Unbinder {
    private FileTransferActivity target;

    @UiThread
    public FileTransferActivity_ViewBinding(FileTransferActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileTransferActivity_ViewBinding(FileTransferActivity target, View source) {
        this.target = target;

        // Typed lookups throw if the id is missing or the view has a different class.
        target.mAlreadyTv = Utils.findRequiredViewAsType(source, R.id.already_tv, "field 'mAlreadyTv'", TextView.class);
        // The underline views are fetched with findRequiredView, which checks only that the id
        // exists, since these fields are typed as plain View.
        target.mAlreadyLineView = Utils.findRequiredView(source, R.id.already_line_view, "field 'mAlreadyLineView'");
        target.mAlreadyRl = Utils.findRequiredViewAsType(source, R.id.already_rl, "field 'mAlreadyRl'", RelativeLayout.class);
        target.mNotTv = Utils.findRequiredViewAsType(source, R.id.not_tv, "field 'mNotTv'", TextView.class);
        target.mNotLineView = Utils.findRequiredView(source, R.id.not_line_view, "field 'mNotLineView'");
        target.mNotRl = Utils.findRequiredViewAsType(source, R.id.not_rl, "field 'mNotRl'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
        // mViewPager must be bound before initView runs, because initView sets its adapter.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileTransferActivity target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlreadyTv = null;
        target.mAlreadyLineView = null;
        target.mAlreadyRl = null;
        target.mNotTv = null;
        target.mNotLineView = null;
        target.mNotRl = null;
        target.mTitleBar = null;
        target.mViewPager = null;
    }
}
