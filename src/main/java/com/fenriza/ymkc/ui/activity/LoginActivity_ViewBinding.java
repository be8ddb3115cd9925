/*
 * Finds the eleven views of LoginActivity by id in the given root and casts each to its field
 * type, failing at bind time if any view is missing or has the wrong type. unbind nulls every
 * field and may run only once. No click listeners are set here, because LoginActivity wires its
 * clicks itself with RxBinding.
 */
package com.fenriza.ymkc.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the ids can sit anywhere in the content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Throws with the quoted field description if phone_et is absent or is not an EditText; each
    // line below follows the same rule for its own id.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
    target.mClearIv = Utils.findRequiredViewAsType(source, R.id.clear_iv, "field 'mClearIv'", ImageView.class);
    target.mVerificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'mVerificationCodeEt'", EditText.class);
    target.mGetCodeTv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'mGetCodeTv'", TextView.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    // The field name mGgreeSelectIv must match the one in LoginActivity exactly, because the
    // assignment is by name.
    target.mGgreeSelectIv = Utils.findRequiredViewAsType(source, R.id.agree_select_iv, "field 'mGgreeSelectIv'", ImageView.class);
    target.mUserAgreementTv = Utils.findRequiredViewAsType(source, R.id.user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
    target.mUserPrivateTv = Utils.findRequiredViewAsType(source, R.id.user_private_tv, "field 'mUserPrivateTv'", TextView.class);
    target.mQqIv = Utils.findRequiredViewAsType(source, R.id.qq_iv, "field 'mQqIv'", ImageView.class);
    target.mWechatIv = Utils.findRequiredViewAsType(source, R.id.wechat_iv, "field 'mWechatIv'", ImageView.class);
    target.mWeiboIv = Utils.findRequiredViewAsType(source, R.id.weibo_iv, "field 'mWeiboIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind reaches this throw, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's hold on its views after unbind.
    target.mPhoneEt = null;
    target.mClearIv = null;
    target.mVerificationCodeEt = null;
    target.mGetCodeTv = null;
    target.mLoginBtn = null;
    target.mGgreeSelectIv = null;
    target.mUserAgreementTv = null;
    target.mUserPrivateTv = null;
    target.mQqIv = null;
    target.mWechatIv = null;
    target.mWeiboIv = null;
  }
}
