/*
 * Common code and message envelope shared by the API responses.
 */
package com.fenriza.commoncore.bean.http;

import java.io.Serializable;

/**
 * 接口返回基础结构：code 为 0 表示成功
 */
public class HttpResultBase implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Zero means success, so a response with no code field leaves the int at 0 and also counts
        // as success.
        return code == 0;
    }
}
