package com.evvatec.pointwisehome;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvatec.pointwisehome";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4305;
  public static final String VERSION_NAME = "4.3.5";
  public static final String OAK = "YOUR_OAK_KEY";
  public static final String UTSVersion = "44423538324342";
}
