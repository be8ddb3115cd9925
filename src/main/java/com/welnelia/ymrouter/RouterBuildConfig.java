/*
 * Fixed build constants for the router module: a release build with DEBUG, logging, test server
 * and mock switches all off, version code -1 and an empty version name.
 */
package com.welnelia.ymrouter;

public final class RouterBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welnelia.ymrouter";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.welnelia.ymrouter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean IS_LOGGABLE = false;
  public static final boolean IS_TEST_SERVER = false;
  public static final boolean IS_MOCK_ENABLED = false;
}
