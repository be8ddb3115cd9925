/*
 * Holds the pieces of one POST request and sends it synchronously with OkHttp. It keeps the live
 * Call so that another thread can cancel it mid-flight, and the cancelled flag suppresses later
 * callbacks.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.g;

import com.welnelia.localfile.fileexplorer.upload.k.b.a.ResponseCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一次 POST 请求：地址、请求头、请求体和结果回调。标签就是请求地址，cancelByTag 按地址取消。
 */
public abstract class BaseRequest<T> {

    private final String url;
    private final Map<String, String> headers;
    private final ResponseCallback<T> callback;
    private final RequestBody body;
    /**
     * Both fields are volatile because cancel runs on a different thread from execute.
     */
    private volatile boolean cancelled;
    private volatile Call call;

    protected BaseRequest(String url, Map<String, String> headers, ResponseCallback<T> callback, RequestBody body) {
        this.url = url;
        this.headers = headers;
        this.callback = callback;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Since the tag is the URL, cancelling by tag hits every running request that posts to the
     * same address.
     */
    public String getTag() {
        return url;
    }

    public ResponseCallback<T> getCallback() {
        return callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 标记取消，并中断正在进行的请求
     */
    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * Sends the body given at construction.
     */
    public Response execute(OkHttpClient client) throws IOException {
        return execute(client, body);
    }

    /**
     * 在当前线程同步发送，请求体由调用方给出
     */
    public Response execute(OkHttpClient client, RequestBody requestBody) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value of the same name, so a duplicate key keeps
                // only the last value written.
                builder.header(header.getKey(), header.getValue());
            }
        }
        Call current = client.newCall(builder.build());
        // The call is stored before the flag is read, and cancel sets the flag before reading the
        // call, so whichever side runs second cancels it; a cancelled call makes execute throw
        // IOException.
        call = current;
        if (cancelled) {
            current.cancel();
        }
        return current.execute();
    }
}
