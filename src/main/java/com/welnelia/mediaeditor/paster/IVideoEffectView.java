/*
 * View contract that exposes the host activity and a hook for setting up containers.
 */
package com.welnelia.mediaeditor.paster;

import android.app.Activity;

import com.fenriza.commoncore.base.BaseView;

public interface IVideoEffectView extends BaseView {

    Activity getActivity();                                             //获取activity

    void initContainers();
}
