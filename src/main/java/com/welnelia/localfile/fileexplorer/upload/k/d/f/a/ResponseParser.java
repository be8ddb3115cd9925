/*
 * Contract that turns a raw OkHttp response into a typed result; it may fail with IOException.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.f.a;

import java.io.IOException;

import okhttp3.Response;

/**
 * 把 http 响应解析成结果对象
 */
public interface ResponseParser<T> {

    T parseResponse(Response response) throws IOException;
}
