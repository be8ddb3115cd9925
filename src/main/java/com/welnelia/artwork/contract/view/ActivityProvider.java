/*
 * View contract that exposes the Activity hosting the view.
 */
package com.welnelia.artwork.contract.view;

import android.app.Activity;

import com.fenriza.commoncore.base.BaseView;

public interface ActivityProvider extends BaseView {

   Activity getActivity();
}
