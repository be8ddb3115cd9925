/*
 * Builds the Retrofit proxy for ApiService on an OkHttp client with fixed timeouts and the
 * request-header interceptor inherited from ApiHelper, adding basic request logging only in debug
 * builds. Each call to getApiService builds a new client and proxy and overwrites the static
 * apiService field.
 */
package com.fenriza.ymkc.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.http.ResponseConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * @Description 网络请求
 */
public class ApiClient extends ApiHelper {

    private static final String TAG = "b";

    private static ApiService apiService;


    public static ApiService getApiService() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder mHttpClient = new OkHttpClient.Builder();
        // Connection failures are not retried automatically, so they reach the subscriber.
        // Connecting gives up after 10 s, and reading and writing after 30 s each.
        mHttpClient.retryOnConnectionFailure(false)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(mRequestHeaderInterceptor);

        // 仅在调试模式下输出请求日志
        if (LogUtils.isDebug) {
            mHttpClient.addInterceptor(loggingInterceptor);
        }

        OkHttpClient client = mHttpClient.build();

        // The base URL comes from the ymkc.backend system property and falls back to the test
        // host. Retrofit rejects a base URL whose path does not end with a slash.
        apiService = new Retrofit.Builder().baseUrl(System.getProperty("ymkc.backend", "http://test.service.example/")).client(client)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);

        return apiService;
    }


}
