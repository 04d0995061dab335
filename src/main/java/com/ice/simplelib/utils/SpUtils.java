/*
 * Stores strings and an unlock flag in one private preferences file, writing each value with
 * commit; getData returns an empty string and getUnlock false when nothing is saved. ADUtils reads
 * the unlock flag to turn ads off.
 */
package com.ice.simplelib.utils;

import android.content.Context;

import com.google.gson.Gson;

public class SpUtils {


    public static final String SP_KEY = "timehut";
    public static final String DATA_KEY = "data";


    public static final String UNLOCK_KEY = "unlock";

    public static Gson gson = new Gson();


    /**
     * Uses DATA_KEY as the key, so it pairs with the one-argument getData.
     */
    public static void saveData(Context context, String data) {
        saveData(context, DATA_KEY, data);
    }

    public static void saveData(Context context, String key, String data) {
        context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).edit().putString(key, data).commit();
    }

    public static String getData(Context context) {
        return getData(context, DATA_KEY);
    }

    public static String getData(Context context, String key) {
        return context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).getString(key, "");
    }



    public static void saveUnlock(Context context, boolean unlock) {
        context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).edit().putBoolean(UNLOCK_KEY, unlock).commit();
    }

    public static Boolean getUnlock(Context context) {
        return context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).getBoolean(UNLOCK_KEY, false);
    }
}
