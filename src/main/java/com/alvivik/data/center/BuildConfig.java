package com.alvivik.data.center;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LOG_TAG = "SjzxSite";
  public static final String APPLICATION_ID = "com.alvivik.data.center";
  public static final String SERVER_ADDRESS = "http://www.sample-host.example";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final String HASH_VALUE = "AD:59:18:73:B1:E2:C4:52:35:DA:63:46:19:9E:58:18:93:B3:48:88";
  public static final boolean IS_JUST_TEST = false;
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";
  public static final String VERSION_NUMBER = "1.0.2";
  public static final boolean LOG_DEBUG = false;
}
