/*
 * Binds the four views that TimGroupSelectActivity marks with @BindView to those fields. On unbind
 * it clears them and forgets the activity, and it throws if called a second time.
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

public class TimGroupSelectActivity_ViewBinding implements Unbinder {
    private TimGroupSelectActivity target;

    @UiThread
    public TimGroupSelectActivity_ViewBinding(TimGroupSelectActivity target) {
        // Looks views up under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimGroupSelectActivity_ViewBinding(TimGroupSelectActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or the view is not of the given
        // class.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", EditTextSearchView.class);
        target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contact_list_view, "field 'mContactListView'", TimContactListView.class);
        target.mSendNow = Utils.findRequiredViewAsType(source, R.id.send_now, "field 'mSendNow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimGroupSelectActivity target = this.target;
        // A null target shows that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSearchView = null;
        target.mContactListView = null;
        target.mSendNow = null;
    }
}
