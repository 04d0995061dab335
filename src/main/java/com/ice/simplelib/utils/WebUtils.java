/*
 * Hands URIs to whichever app handles ACTION_VIEW: either a given web URL or the store page built
 * from this app's package name.
 */
package com.ice.simplelib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links outside the app.
 */
public class WebUtils {

    public static void openWebView(Context context, String url) {
        open(context, Uri.parse(url));
    }

    /**
     * This app's page in the app store.
     */
    public static void shareAppShop(Context context) {
        open(context, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
