/*
 * Builds the Retrofit service for the common module's own endpoints. Every getApiService call
 * creates a fresh OkHttpClient and Retrofit instance. Each one adds the inherited header
 * interceptor, this package's JSON converter and the RxJava2 call adapter.
 */
package com.fenriza.commoncore.http;

import com.fenriza.commoncore.CommonCoreBuildConfig;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 公共模块自身的接口请求
 */
public class CoreHttpCall extends ApiHelper {

    public interface CoreApiService {
        //退出登录
        @FormUrlEncoded
        @POST("/api/passport/quit")
        Observable<HttpResultBase> userQuit(@FieldMap Map<String, String> params);
    }

    public static CoreApiService getApiService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(mRequestHeaderInterceptor)
                .build();
        // The system property ymkc.backend overrides the built-in BASE_URL when set. Because the
        // endpoint path starts with a slash, Retrofit resolves it against the host root and drops
        // any path in the base URL.
        return new Retrofit.Builder().baseUrl(System.getProperty("ymkc.backend", CommonCoreBuildConfig.BASE_URL)).client(client)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(CoreApiService.class);
    }
}
