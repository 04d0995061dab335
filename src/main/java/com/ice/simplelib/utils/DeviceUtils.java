/*
 * Answers device and channel queries from the Application stored by init. Both getters dereference
 * mApp, so init has to run before either of them.
 */
package com.ice.simplelib.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Device id and the app's channel, which the manifest gives as meta-data CHANNEL.
 */
public class DeviceUtils {

    private static Application mApp;

    public static void init(Application app) {
        mApp = app;
    }

    public static String getDeviceUniqueId() {
        return Settings.Secure.getString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppChannel() {
        try {
            ApplicationInfo info = mApp.getPackageManager().getApplicationInfo(mApp.getPackageName(), PackageManager.GET_META_DATA);
            // Gives null when the manifest has no meta-data or no CHANNEL string in it. A package
            // that cannot be found also ends in null.
            return info.metaData != null ? info.metaData.getString("CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
