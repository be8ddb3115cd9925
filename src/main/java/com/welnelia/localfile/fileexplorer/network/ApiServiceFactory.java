/*
 * Builds Retrofit clients for FileApi on top of OkHttp, both with the same timeouts, no automatic
 * retry on connection failure, the request header interceptor from ApiHelper, and a base URL read
 * from the ymkc.backend system property with a built-in fallback. createApiService can add a
 * caller-supplied auth interceptor and returns a new client on each call. getApiService adds
 * request logging when LogUtils.isDebug is true and stores its result in a static field,
 * rebuilding the client on every call. Both register a response converter and an RxJava 2 call
 * adapter, so FileApi methods return Observables.
 */
package com.welnelia.localfile.fileexplorer.network;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.http.ResponseConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 网络请求工厂方法
 */
public class ApiServiceFactory extends ApiHelper {

    /**
     * Overwritten by each getApiService call; createApiService never touches it.
     */
    private static FileApi apiService = null;
    private static final String logTag = "c";

    public static FileApi createApiService(Interceptor authInterceptor) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .retryOnConnectionFailure(false)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(mRequestHeaderInterceptor);

        // OkHttp runs interceptors in the order they are added, so the auth interceptor sees each
        // request after the header interceptor; null means no auth step is added.
        if (authInterceptor != null){
            builder.addInterceptor(authInterceptor);
        }

        OkHttpClient httpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ymkc.backend", "http://test.netdisk.example/"))
                .client(httpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        //create接口的实例对象，使用动态代理的设计模式
        return retrofit.create(FileApi.class);
    }

    public static FileApi getApiService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .retryOnConnectionFailure(false)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(mRequestHeaderInterceptor);

        // Logging at BASIC level, which records request and response lines, is added only when
        // LogUtils.isDebug is true.
        if (LogUtils.isDebug) {
            builder.addInterceptor(logging);
        }

        OkHttpClient httpClient = builder.build();
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("ymkc.backend", "http://test.netdisk.example/"))
                .client(httpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(FileApi.class);
        return apiService;
    }


}
