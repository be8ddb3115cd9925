/*
 * Adds to BaseView a getter for the Activity that hosts the view.
 */
package com.tencent.qcloud.ugckit.module.effect.template.view;

import android.app.Activity;

import com.fenriza.commoncore.base.BaseView;

public interface IMotionTemplateView extends BaseView {
    Activity getActivity();
}
