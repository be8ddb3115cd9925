/*
 * Adapts RequestObserver callbacks to a BaseView, tagging each result so that one view can tell
 * its requests apart. With no view set, both callbacks do nothing.
 */
package com.fenriza.commoncore.http;

import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.base.RequestObserver;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;

/**
 * 通用请求回调：HttpResult 成功时把 data 交给 view，失败时报告 code 与 message；
 * 其他返回对象原样交给 view
 */
public class HttpResultObserver<T> extends RequestObserver<T> {

    protected String tag;
    protected BaseView view;

    public HttpResultObserver(String tag, BaseView view) {
        this.tag = tag;
        this.view = view;
    }

    @Override
    public void onRequestResponse(T data) {
        if (view == null) {
            return;
        }
        if (data instanceof HttpResult) {
            HttpResult result = (HttpResult) data;
            if (result.isSuccess()) {
                view.onSuccess(tag, result.data, result.getCode());
            } else {
                view.onFailure(tag, result.getCode(), result.getMessage());
            }
        } else {
            // Objects that are not an HttpResult always go to onSuccess. A plain HttpResultBase
            // with a non-zero code is sent there too, along with that code, and any other object
            // gets code 0.
            view.onSuccess(tag, data, data instanceof HttpResultBase ? ((HttpResultBase) data).getCode() : 0);
        }
    }

    @Override
    public void onRequestFailure(int code, String e) {
        if (view != null) {
            view.onFailure(tag, code, e);
        }
    }
}
