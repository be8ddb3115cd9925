/*
 * Builds a URL-encoded form body from a string map and posts it through BaseRequest with the given
 * headers and callback.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.g;

import com.welnelia.localfile.fileexplorer.upload.k.b.a.ResponseCallback;

import java.util.Map;

import okhttp3.FormBody;

/**
 * 表单请求
 */
public class FormRequest<T> extends BaseRequest<T> {

    public FormRequest(String url, Map<String, String> params, Map<String, String> headers, ResponseCallback<T> callback) {
        super(url, headers, callback, formBody(params));
    }

    private static FormBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map gives an empty form; fields are added in the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.add(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }
}
