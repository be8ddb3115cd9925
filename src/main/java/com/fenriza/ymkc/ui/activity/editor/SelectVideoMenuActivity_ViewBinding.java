/*
 * Binds the close icon and the camera and folder rows of SelectVideoMenuActivity, using the
 * window's decor view as the lookup root by default, and nulls those three fields on unbind.
 */
package com.fenriza.ymkc.ui.activity.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class SelectVideoMenuActivity_ViewBinding implements Unbinder {
  private SelectVideoMenuActivity target;

  @UiThread
  public SelectVideoMenuActivity_ViewBinding(SelectVideoMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectVideoMenuActivity_ViewBinding(SelectVideoMenuActivity target, View source) {
    this.target = target;

    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mLlCamrea = Utils.findRequiredViewAsType(source, R.id.ll_camrea, "field 'mLlCamrea'", LinearLayout.class);
    target.mLlFolder = Utils.findRequiredViewAsType(source, R.id.ll_folder, "field 'mLlFolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVideoMenuActivity target = this.target;
    // Clearing target before the fields makes unbind single-use: a second call finds null and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseIv = null;
    target.mLlCamrea = null;
    target.mLlFolder = null;
  }
}
