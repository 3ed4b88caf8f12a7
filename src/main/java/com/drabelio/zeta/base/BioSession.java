/*
 * Holds the process-wide session that hands out services. getInstance lazily creates a
 * LocalServiceManager, using double-checked locking on the volatile field. reset drops that
 * instance and clears the serial and error messages, so the next getInstance builds a fresh one.
 */
package com.drabelio.zeta.base;

import android.content.Context;

import com.drabelio.zeta.android.ErrorCode;
import com.drabelio.zeta.android.Logger2;
import com.drabelio.zeta.android.LocalServiceManager;

public abstract class BioSession {
    public static final String LOG_TAG = "Bio";
    public static String bio_serial = "";
    public static volatile BioSession bioBurrentInstance;
    public Context appContext;

    public static BioSession getInstance() {
        if (bioBurrentInstance == null) {
            synchronized (BioSession.class) {
                if (bioBurrentInstance == null) {
                    bioBurrentInstance = new LocalServiceManager();
                    Logger2.debug("Bio", "generate new bioBurrentInstance: " + bioBurrentInstance);
                }
            }
        }
        return bioBurrentInstance;
    }

    public static void reset() {
        bioBurrentInstance = null;
        bio_serial = "";
        ErrorCode.resetMessages();
    }

    public abstract <T extends BioService> T getService(Class<T> aClass);

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so holding it does not tie
        // the session to an activity.
        this.appContext = context.getApplicationContext();
    }

    public Context getContext() {
        return appContext;
    }

    public abstract void release();
}
