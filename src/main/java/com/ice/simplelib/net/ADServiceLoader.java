/*
 * Builds the ad requests: a lazily created single instance holds an ADService implementation from
 * RetrofitServiceManager and fills each request's query parameters from ApiConfig, device and
 * resource values, returning the response stream passed through the inherited observe.
 */
package com.ice.simplelib.net;

import com.ice.simplelib.R;
import com.ice.simplelib.comm.ApiConfig;
import com.ice.simplelib.net.bean.ADConfig;
import com.ice.simplelib.net.bean.BannerList;
import com.ice.simplelib.utils.DeviceUtils;
import com.ice.simplelib.utils.DisplayUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * banner
 */
public class ADServiceLoader extends ObjectLoader {
    private ADService adService;

    /**
     * Runs only when the holder class first loads, so RetrofitServiceManager must be ready when
     * getInstance is first called.
     */
    private ADServiceLoader() {
        adService = RetrofitServiceManager.getInstance().create(ADService.class);
    }

    public static ADServiceLoader getInstance() {
        return SingleTon.instance;
    }

    private static class SingleTon {
        public static ADServiceLoader instance = new ADServiceLoader();
    }


    /**
     * The channel comes from the caller; the url_add string resource goes out as lang, which
     * ADUtils also saves with the cached result to detect a changed value.
     */
    public Observable<BannerList> getBanners(String channel) {
        return observe(adService.getBanners(ApiConfig.PLATFORM, ApiConfig.API_VERSION_CODE,
                channel, DisplayUtils.getString(R.string.url_add), DeviceUtils.getDeviceUniqueId(), ApiConfig.PRODUCT_KEY));
    }

    public Observable<ADConfig> getADConfig() {
        return observe(adService.getADConfig(ApiConfig.PRODUCT_KEY, DeviceUtils.getAppChannel(), ApiConfig.API_VERSION_CODE));
    }

    public interface ADService {
        @GET("/v2/android/settings")
        Observable<ADConfig> getADConfig(@Query("app") String app, @Query("channel") String channel, @Query("version") int version);

        @GET("/v2/ads")
        Observable<BannerList> getBanners(@Query("source") String source, @Query("version") int version,
                                          @Query("channel") String channel, @Query("lang") String lang,
                                          @Query("device_id") String device_id, @Query("app") String app);
    }
}
