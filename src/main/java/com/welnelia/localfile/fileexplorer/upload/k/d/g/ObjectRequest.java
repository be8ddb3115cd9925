package com.welnelia.localfile.fileexplorer.upload.k.d.g;

import com.welnelia.localfile.fileexplorer.upload.k.b.a.ResponseCallback;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 以 json 作为请求体
 */
public class ObjectRequest<T> extends BaseRequest<T> {

    public ObjectRequest(String url, JSONObject json, Map<String, String> headers, ResponseCallback<T> callback) {
        // The JSON is turned into text here in the constructor, so json must not be null.
        super(url, headers, callback, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
    }
}
