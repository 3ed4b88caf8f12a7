package com.alipay.android.phone.mobilecommon.cloudfix.biz;

public final class BuildConfig {

    public final static String BUNDLE_NAME = "android-phone-mobilecommon-cloudfix";

    public final static String BUNDLE_VERSION = "2.4.6.241014173315";

    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.alipay.android.phone.mobilecommon.cloudfix.biz";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 3;
    public final static String VERSION_NAME = "2.3.0";
}
