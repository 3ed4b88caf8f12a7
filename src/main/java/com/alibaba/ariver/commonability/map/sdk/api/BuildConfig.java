package com.alibaba.ariver.commonability.map.sdk.api;

public final class BuildConfig {
    /**
     * applicationId of the bundle
     */
    public static final String APPLICATION_ID = "com.alibaba.ariver.commonability.map.sdk.api";
    
    public static final String BUNDLE_NAME = "com-alibaba-ariver-commonability";
    public static final String BUNDLE_VERSION = "1.0.0.250604105545";
    public static final boolean DEBUG = false;
    /**
     * Specific flavor
     */
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "";
    
    /**
     * Build type, for example release
     */
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    
}
