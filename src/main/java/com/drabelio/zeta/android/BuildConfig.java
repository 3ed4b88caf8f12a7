package com.drabelio.zeta.android;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class BuildConfig {
    /**
     * Indicates whether this build is for debug purpose
     */
    public static final boolean DEBUG = false;
    /**
     * The library package name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.drabelio.zeta";
    /**
     * The build type
     */
    public static final String BUILD_TYPE = "release";
    /**
     * The library version
     */
    public static final String VERSION_NAME = "4.4.3.250421134532";
}
