/*
 * Extends the platform Location so a location result can also carry an integer error code and a
 * message, stored under two keys in its extras Bundle. The constructors copy a source location's
 * fields and can then set the error pair. The getters read the pair back through BundleUtils with
 * defaults. The static helpers let callers holding a plain Location read the pair, falling back to
 * 0 and null for any other Location type.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

/**
 * 支持扩展字段的location，用于携带error信息
 */
public class H5MapLocation extends Location {
    public final static String KEY_ERROR_CODE = "ERROR_CODE";
    public final static String KEY_ERROR_INFO = "ERROR_INFO";
    public final static int ERROR_OK = 0;

    public H5MapLocation() {
        // Starts with an empty provider string; the copy constructor replaces it with the source's
        // provider.
        super("");
    }

    public H5MapLocation(Location location) {
        this();
        if (location != null) {
            set(location);

            // Fields are reapplied one by one after set(location); the accuracy setters below
            // exist only from API 26 and the uncertainty setter from API 29, hence the SDK_INT
            // guards.
            setAccuracy(location.getAccuracy());
            setAltitude(location.getAltitude());
            setBearing(location.getBearing());
            setExtras(location.getExtras());
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            setProvider(location.getProvider());
            setSpeed(location.getSpeed());
            setTime(location.getTime());

            setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());

            if (Build.VERSION.SDK_INT >= 26) {
                setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
                setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
                setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            }

            if (Build.VERSION.SDK_INT >= 29) {
                setElapsedRealtimeUncertaintyNanos(location.getElapsedRealtimeUncertaintyNanos());
            }
        }
    }

    public H5MapLocation(Location location, int error, String errorInfo) {
        // The error fields are written after the copy, so they override any ERROR_CODE or
        // ERROR_INFO keys that arrived with the source's extras.
        this(location);
        setErrorCode(error);
        setErrorInfo(errorInfo);
    }

    /**
     * Creates and attaches an extras Bundle on demand so the setters always have one to write
     * into; the getters read getExtras directly and never create one.
     */
    public Bundle obtainExtras() {
        Bundle bundle = getExtras();
        if (bundle == null) {
            bundle = new Bundle();
            setExtras(bundle);
        }
        return bundle;
    }

    public int getErrorCode() {
        // A location with no stored code reports ERROR_OK, which is 0.
        return BundleUtils.getInt(getExtras(), KEY_ERROR_CODE, ERROR_OK);
    }

    public void setErrorCode(int errorCode) {
        obtainExtras().putInt(KEY_ERROR_CODE, errorCode);
    }

    public String getErrorInfo() {
        return BundleUtils.getString(getExtras(), KEY_ERROR_INFO, null);
    }

    public void setErrorInfo(String errorInfo) {
        obtainExtras().putString(KEY_ERROR_INFO, errorInfo);
    }


    public static int getErrorCode(Location location) {
        if (location instanceof H5MapLocation) {
            return ((H5MapLocation) location).getErrorCode();
        }
        // Any other Location type, and null (which fails instanceof), reports 0, the same value as
        // ERROR_OK.
        return 0;
    }

    public static String getErrorInfo(Location location) {
        if (location instanceof H5MapLocation) {
            return ((H5MapLocation) location).getErrorInfo();
        }
        // Only H5MapLocation carries error info; any other type, or null, yields null.
        return null;
    }
}
