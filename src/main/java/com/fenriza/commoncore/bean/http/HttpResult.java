/*
 * Adds a typed data payload to the code and message envelope.
 */
package com.fenriza.commoncore.bean.http;

/**
 * 带数据的接口返回结构
 */
public class HttpResult<T> extends HttpResultBase {

    public T data;
}
