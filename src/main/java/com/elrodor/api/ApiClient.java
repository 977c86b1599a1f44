package com.elrodor.api;

import b.x;

import com.elrodor.api.gson.GsonProvider;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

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
        b.b.a_2 logging = new b.b.a_2();
        logging.a(b.b.a_2.a_3.NONE);

        x httpClient = new x.a_2()
                .a(logging)
                .a(20L, TimeUnit.SECONDS)
                .a();

        return new Retrofit.Builder()
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.a.j.a_2.b()))
                .addConverterFactory(
                        GsonConverterFactory.create(GsonProvider.buildGson()))
                .baseUrl(API.endpoint)
                .build();
    }

    private static class ApiClientHolder {
        static ApiClient instance = new ApiClient();
    }
}
