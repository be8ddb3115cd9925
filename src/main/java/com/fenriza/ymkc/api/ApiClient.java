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
        mHttpClient.c(false)
                .b(10, TimeUnit.SECONDS)
                .d(30, TimeUnit.SECONDS)
                .e(30, TimeUnit.SECONDS)
                .a(mRequestHeaderInterceptor);

        // 仅在调试模式下输出请求日志
        if (LogUtils.isDebug) {
            mHttpClient.a(loggingInterceptor);
        }

        OkHttpClient client = mHttpClient.a();

        apiService = new Retrofit.Builder().baseUrl("http://test.service.example/").client(client)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.a()).build().create(ApiService.class);

        return apiService;
    }


}
