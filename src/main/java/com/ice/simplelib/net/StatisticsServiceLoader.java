/*
 * Reports click counts: each call sends a key, a count and a Unix time in seconds to the counter
 * endpoint and subscribes at once so the request goes out, with the Void body unused.
 */
package com.ice.simplelib.net;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 点击统计
 */
public class StatisticsServiceLoader extends ObjectLoader {
    private StatisticsService statisticsService;

    private StatisticsServiceLoader() {
        statisticsService = RetrofitServiceManager.getInstance().create(StatisticsService.class);
    }

    public static StatisticsServiceLoader getInstance() {
        return SingleTon.instance;
    }

    private static class SingleTon {
        public static StatisticsServiceLoader instance = new StatisticsServiceLoader();
    }


    public void onClickEvent(String key) {
        // Defaults to one click now; milliseconds divided by 1000 truncate, so 12,345 ms becomes
        // 12.
        onClickEvent(key, 1, System.currentTimeMillis() / 1000);
    }


    public void onClickEvent(String key, int totalCount, long timestamp) {
        // The argument-less subscribe is what starts the request; nothing reads the response.
        observe(statisticsService.onClickEvent(key, totalCount, timestamp)).subscribe();
    }


    public interface StatisticsService {
        @GET("/datasource/pac_counter/web")
        Observable<Void> onClickEvent(@Query("key") String key, @Query("totalCount") int totalCount, @Query("timestamp") long timestamp);

    }
}
