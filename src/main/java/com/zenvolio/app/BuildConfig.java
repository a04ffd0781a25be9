package com.zenvolio.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvolio.app3087";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "a3087lexingclub";
  public static final int VERSION_CODE = 164;
  public static final String VERSION_NAME = "4.0.0";
}
