/*
 * Connects the four view fields of CloudFolderSelectActivity to views looked up by id, and clears
 * them in unbind. The one-argument constructor searches the window's decor view, so the activity's
 * layout must be set before it runs.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class CloudFolderSelectActivity_ViewBinding implements Unbinder {
    private CloudFolderSelectActivity target;

    @UiThread
    public CloudFolderSelectActivity_ViewBinding(CloudFolderSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudFolderSelectActivity_ViewBinding(CloudFolderSelectActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class, and
        // the field-name string goes into that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
        target.mBtnCreateFolder = Utils.findRequiredViewAsType(source, R.id.create_folder_btn, "field 'mBtnCreateFolder'", Button.class);
        target.mBtnSelectFolder = Utils.findRequiredViewAsType(source, R.id.select_folder_btn, "field 'mBtnSelectFolder'", Button.class);
        target.mTvCurPath = Utils.findRequiredViewAsType(source, R.id.current_path_view, "field 'mTvCurPath'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudFolderSelectActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of clearing them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mBtnCreateFolder = null;
        target.mBtnSelectFolder = null;
        target.mTvCurPath = null;
    }
}
