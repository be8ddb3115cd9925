/*
 * Binds the five views in TimContactSelectActivity's layout to its fields by id, and clears them
 * again on unbind. Calling unbind a second time throws.
 */
package com.fenriza.ymkc.im.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.im.ui.widget.TimContactListView;
import com.fenriza.ymkc.ui.widget.EditTextSearchView;

public class TimContactSelectActivity_ViewBinding implements Unbinder {
    private TimContactSelectActivity target;

    @UiThread
    public TimContactSelectActivity_ViewBinding(TimContactSelectActivity target) {
        // With no explicit root, views are looked up under the activity window's decor view, so
        // the content view must already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimContactSelectActivity_ViewBinding(TimContactSelectActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or the view is not of the given
        // class. The quoted field name is used in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", EditTextSearchView.class);
        target.mSelectGroupTv = Utils.findRequiredViewAsType(source, R.id.select_group_tv, "field 'mSelectGroupTv'", TextView.class);
        target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contact_list_view, "field 'mContactListView'", TimContactListView.class);
        target.mSendNow = Utils.findRequiredViewAsType(source, R.id.send_now, "field 'mSendNow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimContactSelectActivity target = this.target;
        // The target field doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.mTitleBar = null;
        target.mSearchView = null;
        target.mSelectGroupTv = null;
        target.mContactListView = null;
        target.mSendNow = null;
    }
}
