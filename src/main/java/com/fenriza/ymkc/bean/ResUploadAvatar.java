/*
 * Holds the response body of uploadAvatar: the shared HttpResultBase fields plus a url string.
 */
package com.fenriza.ymkc.bean;

import com.fenriza.commoncore.bean.http.HttpResultBase;

/**
 * @Description 上传头像返回的实体类
 */
public class ResUploadAvatar extends HttpResultBase {

    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
