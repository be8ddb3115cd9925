/*
 * View contract whose only added member returns the hosting Activity.
 */
package com.fenriza.ymkc.filelist.view;

import android.app.Activity;

import com.fenriza.commoncore.base.BaseView;

/**
 * description：Activity视图接口
 */
public interface ActivityView extends BaseView {
    Activity getActivity();
}
