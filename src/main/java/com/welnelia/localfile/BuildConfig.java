package com.welnelia.localfile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welnelia.localfile";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.welnelia.localfile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean IS_PLAY_FLAVOR = false;
  public static final boolean IS_TEST_BUILD = false;
  public static final boolean IS_PRO_BUILD = false;
}
