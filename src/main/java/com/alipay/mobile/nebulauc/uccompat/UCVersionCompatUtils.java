/*
 * Lazily creates the single UCVersionCompat shared by the process, choosing the implementation by
 * the CommonUtil.UC_5_0 flag.
 */
package com.alipay.mobile.nebulauc.uccompat;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulauc.util.CommonUtil;

public class UCVersionCompatUtils {

    private static final String TAG = "UCVersionCompatUtils";

    private static UCVersionCompat sInstance;

    /**
     * The version 5 class is loaded by name, so any failure, such as the class being absent or its
     * constructor throwing, is logged and null is returned; otherwise the version 3 class is built
     * directly.
     */
    private static UCVersionCompat newVersionCompat() {
        if (CommonUtil.UC_5_0) {
            try {
                Class<?> compatClazz = Class.forName("com.alipay.mobile.nebulauc.uc5.UCVersion5Compat");
                return (UCVersionCompat) compatClazz.newInstance();
            } catch (Throwable ignore) {
                H5Log.e(TAG, "", ignore);
            }
        } else {
            return new UCVersion3Compat();
        }
        return null;
    }

    /**
     * Synchronized so concurrent first calls build one instance; a null result is not kept, so the
     * next call tries creation again.
     */
    public synchronized static UCVersionCompat getInstance() {
        if (sInstance == null) {
            sInstance = newVersionCompat();
        }
        return sInstance;
    }
}
