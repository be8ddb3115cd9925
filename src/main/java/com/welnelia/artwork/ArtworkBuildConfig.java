package com.welnelia.artwork;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ArtworkBuildConfig {
  /**
   * All flags are compile-time constants, so code guarded by a false flag is dropped at build
   * time; changing one needs a rebuild.
   */
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.welnelia.artwork";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.welnelia.artwork";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  /**
   * **\u542f\u7528\u65e5\u5fd7
   */
  public static final boolean ENABLE_LOGGING = false;
  /**
   * **\u542f\u7528\u8c03\u8bd5\u5de5\u5177
   */
  public static final boolean ENABLE_DEBUG_TOOLS = false;
  public static final boolean ENABLE_TESTING = false;
}
