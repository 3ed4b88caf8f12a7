// Stand-in for com.alibaba.ariver.kernel.common.utils.ProcessUtils (mini-program kernel): the process's
// application context.
package com.alibaba.ariver.kernel.common.utils;

import android.app.ActivityThread;
import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** Whether this is a separate mini-program process; apps run in the main process here, so no. */
    public static boolean isTinyProcess() {
        return false;
    }
}
