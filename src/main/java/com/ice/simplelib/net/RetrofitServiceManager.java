/*
 * Builds a single Retrofit client when getInstance is first called and hands out service proxies
 * from it. Every service it creates shares the same base URL, the Gson converter and the RxJava
 * call adapter, so service methods can return Observables.
 */
package com.ice.simplelib.net;

import com.ice.simplelib.comm.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is ApiConfig.BASE_URL, unless the system property
 * BASE_URL_KEY points it elsewhere.
 */
public class RetrofitServiceManager {
    /**
     * The property is read only in the constructor, so setting it after the first getInstance call
     * changes nothing.
     */
    public static final String BASE_URL_KEY = "simplelib.base_url";

    private Retrofit mRetrofit;

    private RetrofitServiceManager() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_KEY, ApiConfig.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static RetrofitServiceManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * The JVM initializes this holder on its first use, so the constructor runs once, on the first
     * getInstance call.
     */
    private static class SingleTon {
        public static RetrofitServiceManager instance = new RetrofitServiceManager();
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
