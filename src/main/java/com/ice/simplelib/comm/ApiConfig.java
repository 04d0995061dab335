/*
 * Shared constants for the network layer: platform, API version, product key and the prefix added
 * to click-statistics keys.
 */
package com.ice.simplelib.comm;

public class ApiConfig {
    public static final String BASE_URL = "http://api.example";

    public static final String PLATFORM = "android";

    public static int API_VERSION_CODE = 2;
    public static String PRODUCT_KEY = "contractions";
    public static String CLICK_KEY_PREFIX = "acon_";
    //  统计key CLICK_KEY_PREFIX + key
}
