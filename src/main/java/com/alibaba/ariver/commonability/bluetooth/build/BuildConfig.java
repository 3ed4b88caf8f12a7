package com.alibaba.ariver.commonability.bluetooth.build;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alibaba.ariver.commonability.bluetooth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "1.0.0";

  public static final String BUNDLE_VERSION = "1.0.0.241017215915";
  public static final String BUNDLE_NAME = "com-mpaas-mriver-mriverbluetooth";

}
