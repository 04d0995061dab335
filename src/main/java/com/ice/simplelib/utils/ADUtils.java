/*
 * Decides whether ads show and keeps banner data cached. init stores the Application and a Gson,
 * which the other methods need, fetches the ad config to set the persisted switch, and loads
 * banners unless a fresh cache exists. Banners are saved as JSON in a private preferences file
 * with the time and language value they were fetched under, and are reused for one hour. The
 * switch is also forced off once SpUtils records an unlock.
 */
package com.ice.simplelib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ice.simplelib.R;
import com.ice.simplelib.net.ADServiceLoader;
import com.ice.simplelib.net.BaseRxSubscriber;
import com.ice.simplelib.net.bean.ADConfig;
import com.ice.simplelib.net.bean.BannerList;
import com.ice.simplelib.web.PopWebDialog;

/**
 * 广告开关与数据缓存
 */
public class ADUtils {
    private static final String TIME_KEY = "timestamp";
    private static final String AD_KEY = "ad";
    private static final String LANG_KEY = "lang";
    private static final String AD_SWITCH_KEY = "ad_switch";
    private static final String SP_KEY = "comm_ad";
    /**
     * Starts true, so getADSwitch returns true before init; after init it is reloaded from
     * preferences on each call.
     */
    private static boolean ifOpen = true;
    private Application mApp;
    private Gson gson;

    private ADUtils() {
    }

    public static ADUtils getInstance() {
        return SingleTon.instance;
    }

    private static class SingleTon {
        public static ADUtils instance = new ADUtils();
    }


    /***
     *  使用应用全局 context
     */
    public void init(Application application) {
        mApp = application;
        gson = new Gson();
        // Sets the switch to the inverse of in_review, e.g. in_review true stores false, so ads
        // stay hidden during review.
        ADServiceLoader.getInstance().getADConfig().subscribe(new BaseRxSubscriber<ADConfig>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ADConfig o) {
                super.onNext(o);
                if (o != null) {
                    ifOpen = !o.in_review;
                    getSP().edit().putBoolean(AD_SWITCH_KEY, ifOpen).commit();
                }
            }
        });

        // Skips the banner request when a cache under an hour old and in the current language
        // already exists.
        if (getADData() == null) {
            getADDataFromServer();
        }
    }

    /***
     * 判断缓存
     */
    public BannerList getADData() {
        if (checkEnvironment()) {

            long timestamp = getSP().getLong(TIME_KEY, 0);
            // Expires after 3,600,000 ms; with no saved time the default 0 makes any cache count
            // as expired.
            if (System.currentTimeMillis() - timestamp > 60 * 60 * 1000) {
                return null;
            }

            String lang = getSP().getString(LANG_KEY, "");
            // Cache matches only if saved without a language or under the same url_add value,
            // compared ignoring case; otherwise null forces a refetch.
            if (TextUtils.isEmpty(lang) || lang.equalsIgnoreCase(DisplayUtils.getString(R.string.url_add))) {

                String json = getSP().getString(AD_KEY, "");
                if (!TextUtils.isEmpty(json)) {
                    return gson.fromJson(json, BannerList.class);
                }
            }

        }


        return null;
    }

    /***
     * 联网请求数据
     */
    public void getADDataFromServer() {

        ADServiceLoader.getInstance().getBanners(DeviceUtils.getAppChannel()).subscribe(new BaseRxSubscriber<BannerList>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(BannerList o) {
                super.onNext(o);
                if (o != null) {
                    getInstance().saveADData(o);
                }
            }
        });
    }

    /***
     * 获取ad 开关
     */
    public boolean getADSwitch() {
        if (checkEnvironment()) {
            // A missing stored value reads as false, so ads stay off until a config response has
            // been saved.
            ifOpen = getSP().getBoolean(AD_SWITCH_KEY, false);
            if (ifOpen && SpUtils.getUnlock(mApp)) {
                ifOpen = false;
            }
        }
        return ifOpen;
    }

    /***
     * 获取ad 地址
     */
    public String getGuideURL() {
        String url = "";
        BannerList banners = getADData();
        // Empty unless ads are on and the cached banners contain a guide banner.
        if (getADSwitch() && banners != null && banners.guide_banner != null) {
            url = banners.guide_banner.link;
        }
        return url;
    }

    /***
     * 获取下载地址
     */
    public String getDownloadLink() {
        String url = "";
        BannerList banners = getADData();
        // Unlike the guide URL, the download link ignores the ad switch.
        if (banners != null && banners.download_link != null) {
            url = banners.download_link;
        }
        return url;
    }

    /***
     * 缓存ad 数据
     */
    public void saveADData(BannerList banners) {
        if (checkEnvironment()) {
            // Language, JSON and time are written together so getADData can check age and language
            // before parsing.
            getSP().edit().putString(LANG_KEY, DisplayUtils.getString(R.string.url_add)).commit();
            getSP().edit().putString(AD_KEY, gson.toJson(banners)).commit();
            getSP().edit().putLong(TIME_KEY, System.currentTimeMillis()).commit();
        }
    }

    /**
     * 获取广告缓存
     */
    private SharedPreferences getSP() {
        // Returns null before init; every caller runs after init or behind checkEnvironment.
        return !checkEnvironment() ? null : mApp.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
    }

    /**
     * 获取检查环境
     */
    private boolean checkEnvironment() {
        return !(mApp == null || gson == null);
    }

    public void showGuidView(Activity activity) {

        String url = getGuideURL();
        // An empty or null link skips the dialog.
        if (!TextUtils.isEmpty(url)) {
            PopWebDialog.showPopWeb(activity, url, null);
        }
    }

}
