package com.welnelia.mediaeditor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welnelia.mediaeditor";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.welnelia.mediaeditor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean FEATURE_FLAG_1 = false;
  public static final boolean FEATURE_FLAG_2 = false;
  public static final boolean FEATURE_FLAG_3 = false;
}
