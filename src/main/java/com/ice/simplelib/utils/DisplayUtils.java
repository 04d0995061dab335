/*
 * Converts between px, dp and sp and reads resources through a stored Application; init must run
 * first, otherwise the methods without a catch throw while mApp is null.
 */
package com.ice.simplelib.utils;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

public class DisplayUtils {

    private static Application mApp;

    public static void init(Application app) {
        mApp = app;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue) {
        final float scale = mApp.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 31 px at density 2.0 gives 15.5 plus 0.5, so 16.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static  int dpToPx(double dp) {
        // Truncates without rounding: 10.3 dp at density 1.5 gives 15.45, so 15.
        return (int) (dp * mApp.getResources().getDisplayMetrics().density);
    }



    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(float pxValue) {
        final float fontScale = mApp.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(float spValue) {
        final float fontScale = mApp.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }



    /**
     * 根据一个资源ID返回一个资源颜色
     *
     * @param resId 资源ID
     */
    public static int getColor(int resId) {
        // White is returned when the lookup throws, such as for an unknown id or before init.
        int color = Color.WHITE;
        try {
            Resources resources = mApp.getResources();
            color = resources.getColor(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }


    /**
     * Returns the content view's top minus the top of the window's visible frame, so it needs a
     * window that has already been laid out.
     */
    public static int getTopStatebarHeight(Window mWindow) {
        Rect frame = new Rect();
        mWindow.getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        View v = mWindow.findViewById(Window.ID_ANDROID_CONTENT);
        int contentTop = v.getTop();
//       BAR高度
        int titleBarHeight = contentTop - statusBarHeight;

        return titleBarHeight;
    }


    public static String getString(int resId) {
        return mApp.getResources().getString(resId);
    }

    public static String getQuantityString(int id, int quantity, Object... formatArgs) {
        String content = "";
        // Any Error or Exception is swallowed and the empty string returned.
        try {
            content = mApp.getResources().getQuantityString(id, quantity, formatArgs);
        } catch (Error e) {

        } catch (Exception e) {

        }
        return content;
    }

    public static String getString(int resId, Object... formatArgs) {
        return mApp.getResources().getString(resId, formatArgs);
    }
}
