package com.fenriza.commoncore.bean;

import com.fenriza.commoncore.bean.http.HttpResult;

/**
 * key/index 接口返回：data 为接口公钥
 */
public class PublicKeyBean extends HttpResult<String> {
}
