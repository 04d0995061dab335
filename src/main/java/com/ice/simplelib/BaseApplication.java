/*
 * An Application subclass that stores itself in a static field in onCreate, so getInstance returns
 * it; before onCreate runs, getInstance returns null. The same instance is passed to the device,
 * display and ad utilities.
 */
package com.ice.simplelib;

import android.app.Application;

import com.ice.simplelib.utils.ADUtils;
import com.ice.simplelib.utils.DeviceUtils;
import com.ice.simplelib.utils.DisplayUtils;
import com.ice.simplelib.utils.ReflectionHelper;

public class BaseApplication extends Application {

    private static Application me;

    @Override
    public void onCreate() {
        super.onCreate();

        me = this;
        DeviceUtils.init(me);
        DisplayUtils.init(me);
        ADUtils.getInstance().init(me);

        // Stetho is found by class name and its static initializeWithDefaults is invoked with a
        // null target, so no compile-time reference to it appears here.
        if (Constants.isDebug) {
            @SuppressWarnings("rawtypes")
            Class clazz = ReflectionHelper.getClass("com.facebook.stetho.Stetho");
            ReflectionHelper.invokeMethod(null, clazz, "initializeWithDefaults", me);
        }
    }

    public static Application getInstance() {
        return me;
    }
}
