/*
 * Builds the Retrofit service for the backend API. It combines an OkHttp client that has fixed
 * timeouts, no retry on connection failure and the header interceptor inherited from ApiHelper,
 * the commoncore response converter and RxJava 2 call adapters. Each call to getApiService builds
 * a new client and Retrofit instance and overwrites the static field with the result.
 */
package com.welnelia.mediaeditor.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.http.ResponseConverterFactory;
import com.fenriza.commoncore.util.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient extends ApiHelper {

    private static final String TAG = "b";
    private static ApiService apiService;
    public static ApiService getApiService() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.retryOnConnectionFailure(false) //连接失败后是否重新连接
                .connectTimeout(10, TimeUnit.SECONDS) //设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS) //设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(mRequestHeaderInterceptor);
        // The logging interceptor is added only when LogUtils.isDebug is set, and at level NONE it
        // logs nothing unless that level is raised.
        if (LogUtils.isDebug) {
            clientBuilder.addInterceptor(interceptor);
        }
        OkHttpClient okHttpClient = clientBuilder.build();
        // The base URL comes from the ymkc.backend system property and falls back to the built-in
        // default when the property is unset; Retrofit rejects a base URL that does not end in a
        // slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ymkc.backend", "http://test.app.example/"))
                .client(okHttpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //support RxJava 2
                .build();

        apiService = retrofit.create(ApiService.class);
        return apiService;
    }

}
