/*
 * Writes error lines to the Android log, all under one tag.
 */
package com.ice.simplelib.utils;

import android.util.Log;

/**
 * Log helper.
 */
public class L {
    private static final String TAG = "simplelib";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
