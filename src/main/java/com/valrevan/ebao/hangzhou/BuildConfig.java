package com.valrevan.ebao.hangzhou;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrevan.ebao.hangzhou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pp";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "1.7.2";
  public static final boolean LOG_DEBUG = false;
}
