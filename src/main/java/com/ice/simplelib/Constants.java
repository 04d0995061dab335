/*
 * Shared settings: a mutable isDebug flag that gates debug-only setup in BaseApplication, plus
 * string key constants.
 */
package com.ice.simplelib;

public class Constants {

    public static boolean isDebug = true;

    public static final String KEY_WEB_TITLE = "title";
    public static final String KEY_WEB_URL = "url";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_INDEX = "index";
}
