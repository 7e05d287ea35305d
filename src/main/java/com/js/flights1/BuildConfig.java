package com.js.flights1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.js.flights1full.match.games.pid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pid_full";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.17";
}
