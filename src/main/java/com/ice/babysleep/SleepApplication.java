/*
 * Copies the build's debug flag, version code and product key strings into the shared library
 * config before BaseApplication.onCreate runs, so base setup sees them.
 */
package com.ice.babysleep;

import com.ice.simplelib.BaseApplication;
import com.ice.simplelib.Constants;
import com.ice.simplelib.comm.ApiConfig;

public class SleepApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Constants.isDebug = BuildConfig.DEBUG;
        ApiConfig.API_VERSION_CODE = BuildConfig.VERSION_CODE;
        ApiConfig.CLICK_KEY_PREFIX = "abs_";
        ApiConfig.PRODUCT_KEY = "babysleep";
        super.onCreate();
    }
}
