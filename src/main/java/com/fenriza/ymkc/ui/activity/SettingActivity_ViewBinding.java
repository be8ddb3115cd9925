/*
 * Connects SettingActivity's view fields to the views with matching ids and later clears them. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * any given root view. Every lookup is required, so a missing id or a view of the wrong type fails
 * at bind time with the field name in the message. unbind may run only once, because it clears the
 * target reference before anything else.
 */
package com.fenriza.ymkc.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private SettingActivity target;

    @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the window's root, so the activity's content layout must already be set
    // for these ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message if the view is missing or cannot be
    // cast to Titlebar.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
    target.mMessageNotifyLl = Utils.findRequiredViewAsType(source, R.id.message_notify_ll, "field 'mMessageNotifyLl'", LinearLayout.class);
    target.mPersonalInfoLl = Utils.findRequiredViewAsType(source, R.id.personal_info_ll, "field 'mPersonalInfoLl'", LinearLayout.class);
    target.mAccountLl = Utils.findRequiredViewAsType(source, R.id.account_ll, "field 'mAccountLl'", LinearLayout.class);
    target.mAboutLl = Utils.findRequiredViewAsType(source, R.id.about_ll, "field 'mAboutLl'", LinearLayout.class);
    target.mVersionLl = Utils.findRequiredViewAsType(source, R.id.version_ll, "field 'mVersionLl'", LinearLayout.class);
    target.mFeedbackLl = Utils.findRequiredViewAsType(source, R.id.feedback_ll, "field 'mFeedbackLl'", LinearLayout.class);
    target.mMessageNotifySwitch = Utils.findRequiredViewAsType(source, R.id.message_notify_switch, "field 'mMessageNotifySwitch'", Switch.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'mVersionTv'", TextView.class);
    target.mLogoutTv = Utils.findRequiredViewAsType(source, R.id.logout_tv, "field 'mLogoutTv'", TextView.class);
  }

    @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, letting them be collected
    // even if the activity object stays reachable.
    target.mTitleBar = null;
    target.mMessageNotifyLl = null;
    target.mPersonalInfoLl = null;
    target.mAccountLl = null;
    target.mAboutLl = null;
    target.mVersionLl = null;
    target.mFeedbackLl = null;
    target.mMessageNotifySwitch = null;
    target.mVersionTv = null;
    target.mLogoutTv = null;
  }
}
