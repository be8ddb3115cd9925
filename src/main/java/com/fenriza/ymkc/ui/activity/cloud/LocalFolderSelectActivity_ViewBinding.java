/*
 * Finds the title bar, the two folder buttons and the current-path label of a
 * LocalFolderSelectActivity in a view tree and stores them in the activity's fields. It sets those
 * fields back to null when unbind is called.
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

public class LocalFolderSelectActivity_ViewBinding implements Unbinder {
    private LocalFolderSelectActivity target;

    @UiThread
    public LocalFolderSelectActivity_ViewBinding(LocalFolderSelectActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be inflated when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalFolderSelectActivity_ViewBinding(LocalFolderSelectActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from the tree or the view has
        // another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
        target.mBtnCreateFolder = Utils.findRequiredViewAsType(source, R.id.create_folder_btn, "field 'mBtnCreateFolder'", Button.class);
        target.mBtnSelectFolder = Utils.findRequiredViewAsType(source, R.id.select_folder_btn, "field 'mBtnSelectFolder'", Button.class);
        target.mTvCurPath = Utils.findRequiredViewAsType(source, R.id.current_path_view, "field 'mTvCurPath'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalFolderSelectActivity target = this.target;
        // A second unbind ends here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mBtnCreateFolder = null;
        target.mBtnSelectFolder = null;
        target.mTvCurPath = null;
    }
}
