/*
 * Builds ArtworkApi instances on OkHttp and Retrofit with a 10-second connect timeout, 30-second
 * read and write timeouts, no automatic retry on connection failure, and the inherited
 * mRequestHeaderInterceptor as the first interceptor. getApiService adds full-body logging when
 * LogUtils.isDebug is set and keeps its result in a static field, while createApiService appends a
 * caller-supplied interceptor instead and returns a fresh service without storing it. Both read
 * the base URL from the ymkc.backend system property, falling back to a built-in default.
 */
package com.welnelia.artwork.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.http.ResponseConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ArtworkApiFactory extends ApiHelper {
    private static final String TAG = "b";

    private static ArtworkApi apiService;

    /**
     * Builds a new OkHttpClient, with its own connection pool, and a new service on every call,
     * then stores it in apiService before returning it.
     */
    public static ArtworkApi getApiService() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // OkHttp runs application interceptors in the order added, so the logging interceptor
        // below prints requests after mRequestHeaderInterceptor has handled them.
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(mRequestHeaderInterceptor);
        // 仅在调试模式下记录完整请求日志
        if (LogUtils.isDebug) {
            b.addInterceptor(interceptor);
        }
        OkHttpClient okHttpClient = b.build();
        // Retrofit rejects a base URL without a trailing "/"; the ymkc.backend property is read on
        // every call, so setting it before building switches servers.
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("ymkc.backend", "http://test.studio.example/"))
                .client(okHttpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ArtworkApi.class);
        return apiService;
    }

    public static ArtworkApi createApiService(Interceptor interceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(mRequestHeaderInterceptor);
        // A null interceptor is skipped, leaving the header interceptor alone.
        if (interceptor != null) {
            b.addInterceptor(interceptor);
        }
        OkHttpClient okHttpClient = b.build();
        // As in getApiService, the response converter factory is added here, so replies are
        // decoded into the wrapper result types.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("ymkc.backend", "http://test.studio.example/"))
                .client(okHttpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ArtworkApi.class);
    }
}
