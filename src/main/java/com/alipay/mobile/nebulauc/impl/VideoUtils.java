/*
 * Tells whether the device reports OpenGL ES 3.0 or later.
 */
package com.alipay.mobile.nebulauc.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.alipay.mobile.nebula.util.H5Log;

public class VideoUtils {
    private static final String TAG = "VideoUtils";

    /**
     * reqGlEsVersion holds the major version in its high 16 bits and the minor in its low 16, so 3
     * << 16 | 0 is 0x30000. 0x30002 passes, while 0x20000 fails.
     */
    public static boolean supportGles30(Context context){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci = am.getDeviceConfigurationInfo();
        //noinspection PointlessBitwiseExpression
        boolean support = ci.reqGlEsVersion >= (3 << 16 | 0);
        H5Log.d(TAG, "reqGlEsVersion: 0x" + Integer.toHexString(ci.reqGlEsVersion));
        return support;
    }
}
