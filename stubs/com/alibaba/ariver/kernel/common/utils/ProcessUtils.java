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
}
