/*
 * Sends one click for the given key, prefixed with CLICK_KEY_PREFIX, through
 * StatisticsServiceLoader at the current time.
 */
package com.ice.simplelib.utils;

import com.ice.simplelib.comm.ApiConfig;
import com.ice.simplelib.net.StatisticsServiceLoader;

/**
 * 点击统计
 */
public class ClickUtils {

    /***
     *    key 统计前缀
     */
    public static void onEvent(String key) {
        StatisticsServiceLoader.getInstance().onClickEvent(ApiConfig.CLICK_KEY_PREFIX + key);
    }

}
