/*
 * Looks up the nine bound views of PersonalInfoActivity, from the title bar through both buttons,
 * under the given root and assigns them to its fields; unbind nulls the same nine fields. The
 * one-argument constructor searches the activity window's decor view, so the layout must already
 * be set or the required lookups fail.
 */
package com.fenriza.ymkc.ui.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
    // head_iv must be a MyCircleImageView in the layout; a plain ImageView with that id would fail
    // the type check here.
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", MyCircleImageView.class);
    target.mHeadFl = Utils.findRequiredViewAsType(source, R.id.head_fl, "field 'mHeadFl'", FrameLayout.class);
    target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'mUserNameEt'", EditText.class);
    target.mUserNameClearIv = Utils.findRequiredViewAsType(source, R.id.user_name_clear_iv, "field 'mUserNameClearIv'", ImageView.class);
    target.mSignatureEt = Utils.findRequiredViewAsType(source, R.id.signature_et, "field 'mSignatureEt'", EditText.class);
    target.mSignatureClearIv = Utils.findRequiredViewAsType(source, R.id.signature_clear_iv, "field 'mSignatureClearIv'", ImageView.class);
    target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
    target.mTalkLaterBtn = Utils.findRequiredViewAsType(source, R.id.talk_later_btn, "field 'mTalkLaterBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mHeadIv = null;
    target.mHeadFl = null;
    target.mUserNameEt = null;
    target.mUserNameClearIv = null;
    target.mSignatureEt = null;
    target.mSignatureClearIv = null;
    target.mCompleteBtn = null;
    target.mTalkLaterBtn = null;
  }
}
