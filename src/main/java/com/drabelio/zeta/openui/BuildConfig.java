package com.drabelio.zeta.openui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drabelio.openui";
  public static final String BUILD_TYPE = "release";
}
