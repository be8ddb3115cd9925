package com.welnelia.artwork.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.http.ResponseConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.c0;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Both factory methods set up the client builder with the same chain of calls. Keep them in step
 * when one changes.
 */
public class ArtworkApiFactory extends ApiHelper {
    private static final String TAG = "b";

    private static ArtworkApi apiService;

    /**
     * Builds a fresh client and service on every call and overwrites apiService. Callers holding
     * an earlier instance keep using their own.
     */
    public static ArtworkApi getApiService() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .c(false)
                .b(10, TimeUnit.SECONDS)
                .d(30, TimeUnit.SECONDS)
                .e(30, TimeUnit.SECONDS)
                .a(mRequestHeaderInterceptor);
        // 仅在调试模式下记录完整请求日志
        if (LogUtils.isDebug) {
            // Body-level logging prints full request and response headers and bodies.
            b.a(interceptor);
        }
        OkHttpClient okHttpClient = b.build();
        apiService = new Retrofit.Builder()
                .baseUrl("http://test.studio.example/")
                .client(okHttpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                .build()
                .create(ArtworkApi.class);
        return apiService;
    }

    public static ArtworkApi createApiService(c0 interceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .c(false)
                .b(10, TimeUnit.SECONDS)
                .d(30, TimeUnit.SECONDS)
                .e(30, TimeUnit.SECONDS)
                .a(mRequestHeaderInterceptor);
        // A null interceptor is skipped, leaving only the shared settings.
        if (interceptor != null) {
            b.a(interceptor);
        }
        OkHttpClient okHttpClient = b.build();
        // Unlike getApiService, no converter factory is added here, so replies are decoded only by
        // Retrofit's built-in converters.
        return new Retrofit.Builder()
                .baseUrl("http://test.studio.example/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                .build()
                .create(ArtworkApi.class);
    }
}
