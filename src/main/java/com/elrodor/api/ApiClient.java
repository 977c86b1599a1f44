/*
 * Builds one Retrofit instance and the API proxy it creates, both made lazily the first time
 * getInstance or getApi runs. Bodies go through Gson from GsonProvider, and calls are subscribed
 * on the RxJava io scheduler.
 */
package com.elrodor.api;

import okhttp3.OkHttpClient;

import com.elrodor.api.gson.GsonProvider;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Order matters: retrofit must be assigned before create is called on it.
     */
    private ApiClient() {
        ApiClient.retrofit = createRetrofit();
        this.api = retrofit.create(API.class);
    }

    private API api;

    public static API getApi() {
        return getInstance().api;
    }

    public static ApiClient getInstance() {
        return ApiClientHolder.instance;
    }

    private Retrofit createRetrofit() {
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        // Level NONE makes the interceptor pass requests through without logging anything.
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(20L, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                .addConverterFactory(
                        GsonConverterFactory.create(GsonProvider.buildGson()))
                .baseUrl(API.endpoint)
                .build();
    }

    /**
     * The JVM runs this static initializer only when instance is first read, which yields one
     * ApiClient without explicit locking.
     */
    private static class ApiClientHolder {
        static ApiClient instance = new ApiClient();
    }
}
