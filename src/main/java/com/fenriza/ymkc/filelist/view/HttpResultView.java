/*
 * View contract that receives a generic HTTP result object and exposes its hosting Activity.
 */
package com.fenriza.ymkc.filelist.view;

import android.app.Activity;

import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.bean.http.HttpResultBase;

public interface HttpResultView extends BaseView {
    void onHttpResult(HttpResultBase result);

    Activity getActivity();
}
