/*
 * Fixed build constants for the library: a release build with DEBUG off, version 1.0.0 with code
 * 1, and three server base addresses (base, test and websocket).
 */
package com.fenriza.commoncore;

public final class CommonCoreBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenriza.commoncore";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.fenriza.commoncore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String BASE_URL = "http://doc.api-host.example/";
  public static final String TEST_BASE_URL = "http://test.api-host.example/";
  public static final String WEBSOCKET_URL = "ws://test.api-host.example/ws/join";
}
