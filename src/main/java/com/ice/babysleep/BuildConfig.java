package com.ice.babysleep;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.ice.babysleep";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidustore";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
