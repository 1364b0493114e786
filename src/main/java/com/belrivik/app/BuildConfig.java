package com.belrivik.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.belrivik.app.dev.teststore";
  public static final String BUILD_TYPE = "qaStore";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "0.1.0-dev.85-teststore";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
  public static final boolean IS_EDGE_TO_EDGE_ENABLED = true;
  public static final String REACT_NATIVE_RELEASE_LEVEL = "stable";
}
