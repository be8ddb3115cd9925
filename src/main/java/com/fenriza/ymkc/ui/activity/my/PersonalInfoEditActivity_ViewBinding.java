/*
 * Butter Knife view binding for PersonalInfoEditActivity. The constructor finds each required view
 * by id, casts it and assigns it to the activity's field. It attaches debouncing click listeners
 * to the avatar and birthday rows, which call onAvatarClick and onBrithdayClick. It keeps those
 * two views so unbind can detach their listeners, and unbind clears every field.
 */
package com.fenriza.ymkc.ui.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;

public class PersonalInfoEditActivity_ViewBinding implements Unbinder {
  private PersonalInfoEditActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View avatarLlView;

  private View birthLlView;

  @UiThread
  public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target) {
    // Binds against the window's decor view, so every id must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoEditActivity_ViewBinding(final PersonalInfoEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", Titlebar.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", MyCircleImageView.class);
    // A missing view throws, and the quoted text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.avatar_ll, "field 'mAvatarLl' and method 'onAvatarClick'");
    target.mAvatarLl = Utils.castView(view, R.id.avatar_ll, "field 'mAvatarLl'", LinearLayout.class);
    avatarLlView = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so a double tap
    // opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick(p0);
      }
    });
    target.mNicknameLl = Utils.findRequiredViewAsType(source, R.id.nickname_ll, "field 'mNicknameLl'", LinearLayout.class);
    target.mSignLl = Utils.findRequiredViewAsType(source, R.id.sign_ll, "field 'mSignLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.birth_ll, "field 'mBirthLl' and method 'onBrithdayClick'");
    target.mBirthLl = Utils.castView(view, R.id.birth_ll, "field 'mBirthLl'", LinearLayout.class);
    birthLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrithdayClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etName'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvBrithday = Utils.findRequiredViewAsType(source, R.id.tv_brithday, "field 'tvBrithday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoEditActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAvatarIv = null;
    target.mAvatarLl = null;
    target.mNicknameLl = null;
    target.mSignLl = null;
    target.mBirthLl = null;
    target.etName = null;
    target.etDesc = null;
    target.tvBrithday = null;

    avatarLlView.setOnClickListener(null);
    avatarLlView = null;
    birthLlView.setOnClickListener(null);
    birthLlView = null;
  }
}
