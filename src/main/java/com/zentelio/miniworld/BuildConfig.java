package com.zentelio.miniworld;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zentelio.miniworld.TMobile.g.baidu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baiduGame";
  public static final int VERSION_CODE = 12039;
  public static final String VERSION_NAME = "0.47.7";
  public static final String TALKINGDATA_CHANNEL_ID = "baidu_game";
  public static final int API_ID = 55;
  public static final boolean BUILD_WITH_64_SO = false;
}
