/*
 * Connects the eight view fields of FileCloudFragment to views found in source and releases them
 * later. The constructor is annotated @UiThread, and source must already contain all eight ids
 * because every lookup is required. unbind clears the fields in the same order and leaves the
 * fragment holding null views.
 */
package com.fenriza.ymkc.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

/**
 * Fills eight fields of FileCloudFragment from source by view id. Each findRequiredViewAsType call names its
 * field in the string argument. unbind clears the same eight fields; a field added to one list
 * must be added to the other.
 */
public class FileCloudFragment_ViewBinding implements Unbinder {
    private FileCloudFragment target;

    @UiThread
    public FileCloudFragment_ViewBinding(FileCloudFragment target, View source) {
        this.target = target;

        // If an id is missing, or the view is not the requested class, the lookup throws and uses
        // the field name from its string. The fields after it in this list then stay unset.
        target.mCurrentPathView = Utils.findRequiredViewAsType(source, R.id.current_path_view, "field 'mCurrentPathView'", TextView.class);
        target.mListByTv = Utils.findRequiredViewAsType(source, R.id.list_by_tv, "field 'mListByTv'", TextView.class);
        target.mDownIv = Utils.findRequiredViewAsType(source, R.id.down_iv, "field 'mDownIv'", ImageView.class);
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", LinearLayout.class);
        target.mAddIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
        target.mButtonMovingCancel = Utils.findRequiredViewAsType(source, R.id.button_moving_cancel, "field 'mButtonMovingCancel'", Button.class);
        target.mButtonMovingConfirm = Utils.findRequiredViewAsType(source, R.id.button_moving_confirm, "field 'mButtonMovingConfirm'", Button.class);
        target.mMovingOperationBar = Utils.findRequiredViewAsType(source, R.id.moving_operation_bar, "field 'mMovingOperationBar'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FileCloudFragment target = this.target;
        if (target == null) {
            // A second unbind reaches this throw, because the first call nulled this.target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on, the fragment's view fields are null. FileCloudFragment's onFolderChanged
        // checks mCurrentPathView against null, which covers this state.
        target.mCurrentPathView = null;
        target.mListByTv = null;
        target.mDownIv = null;
        target.mNavigationBar = null;
        target.mAddIv = null;
        target.mButtonMovingCancel = null;
        target.mButtonMovingConfirm = null;
        target.mMovingOperationBar = null;
    }
}
