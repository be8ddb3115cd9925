/*
 * Fills the two view fields of AccountsManagerActivity by id and clears them again on unbind. The
 * one-argument constructor searches the whole window through its decor view.
 */
package com.fenriza.ymkc.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;

public class AccountsManagerActivity_ViewBinding implements Unbinder {
  private AccountsManagerActivity target;

  @UiThread
  public AccountsManagerActivity_ViewBinding(AccountsManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountsManagerActivity_ViewBinding(AccountsManagerActivity target, View source) {
    this.target = target;

    // Throws with the given field description if the id is absent or the view has another type, so
    // a layout mismatch fails at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
    target.llAccountDestory = Utils.findRequiredViewAsType(source, R.id.account_destory, "field 'llAccountDestory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsManagerActivity target = this.target;
    // Unbinding works once; target is cleared next, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.llAccountDestory = null;
  }
}
