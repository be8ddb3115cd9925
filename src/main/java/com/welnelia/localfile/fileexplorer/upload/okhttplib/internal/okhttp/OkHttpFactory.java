/*
 * Builds an OkHttp client with fixed timeouts of 10 s to connect and 30 s to read and write. When
 * an enabled RequestConfig is passed, an interceptor puts its headers on every request.
 */
package com.welnelia.localfile.fileexplorer.upload.okhttplib.internal.okhttp;

import com.welnelia.localfile.fileexplorer.upload.k.c.RequestConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 构造 http 客户端；配置启用时给每个请求加上配置中的请求头
 */
public class OkHttpFactory {

    public static OkHttpClient create(RequestConfig requestConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // A null or disabled config gives a client with no interceptor.
        if (requestConfig != null && requestConfig.isEnabled()) {
            // Read once here; each request then uses this same map.
            final Map<String, String> headers = requestConfig.getHeaders();
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        // header() replaces any value already set under that name instead of
                        // adding a second one.
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                }
            });
        }
        return builder.build();
    }
}
