package com.belrivik.downloads;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.belrivik.downloads";
  public static final String BUILD_TYPE = "debug";
}
