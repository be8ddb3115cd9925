/*
 * Screen callbacks for request results and errors, keyed by URL and request type, plus loading
 * control.
 */
package com.fenriza.commoncore.base;

/**
 * View 基类
 * 提供通用的错误回调接口
 */
public interface BaseView<T>{
    void onSuccess(String url,T t,int requestType);
    void onFailure(String url,int requestType,String errorMessage);
    void showLoading(String message);
    void hideLoading();
}
