/*
 * Holds fixed build metadata for this package as compile-time constants, marking a non-debug
 * release with version code 3.
 */
package com.calbedor.insurance;

public final class AppBuildInfo {
  public static final String PACKAGE_NAME = "com.calbedor.insurance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean DEBUG = false;
}
