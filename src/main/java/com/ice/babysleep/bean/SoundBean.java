/*
 * Holds one sound's display and playback data and derives default names from audio file paths.
 * create stores the path and free flag, then builds the name through getName, which strips folders
 * and extension and capitalises the first letter.
 */
package com.ice.babysleep.bean;

import android.text.TextUtils;

/**
 * 列表中单个对象,这个对象是一个实体对象
 */
public class SoundBean {
    public String name;
    public String bg;
    public String cover;
    public String audio;
    public boolean isFree;
    public int rate = 3;
    public boolean isPlaying;

    /**
     * Changes only the free flag; SoundListForServer uses it to mark entries free or locked.
     */
    public void init(boolean isFree) {
        this.isFree = isFree;
    }

    public static SoundBean create(boolean isFree, String path) {
        SoundBean b = new SoundBean();
        b.isFree = isFree;
        b.audio = path;
        b.name = getName(path);
        return b;
    }

    /**
     * Example: "/a/b/rain.drop.mp3" becomes "rain.drop.mp3", then "rain" after splitting on dots,
     * then "Rain". A null or empty path gives "", and "Gale160" in any letter case becomes "Gale".
     */
    public static String getName(String filePath) {
        String name = "";
        if (!TextUtils.isEmpty(filePath)) {
            int start = filePath.lastIndexOf('/') + 1;
            name = filePath.substring(start).split("\\.")[0];
        }
        return toUpperFirstChar("Gale160".equalsIgnoreCase(name) ? "gale" : name);
    }

    /**
     * Returns "" for null or empty input; otherwise only the first character is upper-cased and
     * the rest kept as is.
     */
    public static String toUpperFirstChar(String name) {
        String str = "";
        if (TextUtils.isEmpty(name))
            return str;
        char[] cs = name.toCharArray();
        cs[0] = Character.toUpperCase(cs[0]);
        return String.valueOf(cs);
    }
}
