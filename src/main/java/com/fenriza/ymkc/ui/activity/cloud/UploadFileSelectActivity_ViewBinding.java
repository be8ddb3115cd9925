/*
 * Looks up fourteen views of an UploadFileSelectActivity in a view tree: the tab labels,
 * underlines and containers, the title bar, the path and upload labels, the pager and an image
 * view. It assigns them to the activity's fields. unbind sets every one of those fields back to
 * null, so the activity keeps no view references after it.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class UploadFileSelectActivity_ViewBinding implements Unbinder {
    private UploadFileSelectActivity target;

    @UiThread
    public UploadFileSelectActivity_ViewBinding(UploadFileSelectActivity target) {
        // The decor view is the search root, so the layout must already be set on the activity
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadFileSelectActivity_ViewBinding(UploadFileSelectActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing from the tree.
        target.mAlreadyTv = Utils.findRequiredViewAsType(source, R.id.already_tv, "field 'mAlreadyTv'", TextView.class);
        // The underline fields are declared as plain View, so findRequiredView is used without a
        // type check.
        target.mAlreadyLineView = Utils.findRequiredView(source, R.id.already_line_view, "field 'mAlreadyLineView'");
        target.mAlreadyRl = Utils.findRequiredViewAsType(source, R.id.already_rl, "field 'mAlreadyRl'", RelativeLayout.class);
        target.mNotTv = Utils.findRequiredViewAsType(source, R.id.not_tv, "field 'mNotTv'", TextView.class);
        target.mNotLineView = Utils.findRequiredView(source, R.id.not_line_view, "field 'mNotLineView'");
        target.mNotRl = Utils.findRequiredViewAsType(source, R.id.not_rl, "field 'mNotRl'", RelativeLayout.class);
        target.mAllTv = Utils.findRequiredViewAsType(source, R.id.all_tv, "field 'mAllTv'", TextView.class);
        target.mAllLineView = Utils.findRequiredView(source, R.id.all_line_view, "field 'mAllLineView'");
        target.mAllRl = Utils.findRequiredViewAsType(source, R.id.all_rl, "field 'mAllRl'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
        target.mUploadPathTv = Utils.findRequiredViewAsType(source, R.id.upload_path_tv, "field 'mUploadPathTv'", TextView.class);
        target.mUploadTv = Utils.findRequiredViewAsType(source, R.id.upload_tv, "field 'mUploadTv'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.imageView=Utils.findRequiredViewAsType(source,R.id.image_view,"field 'imageView'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadFileSelectActivity target = this.target;
        // A second unbind ends here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binding counts as used even though it still
        // holds a local reference.
        this.target = null;

        target.mAlreadyTv = null;
        target.mAlreadyLineView = null;
        target.mAlreadyRl = null;
        target.mNotTv = null;
        target.mNotLineView = null;
        target.mNotRl = null;
        target.mAllTv = null;
        target.mAllLineView = null;
        target.mAllRl = null;
        target.mTitleBar = null;
        target.mUploadPathTv = null;
        target.mUploadTv = null;
        target.mViewPager = null;

        target.imageView=null;
    }
}
