// Stand-in for com.alibaba.ariver.kernel.common.utils.RVKernelUtils (mini-program kernel): the host app's
// version name and whether it is a debuggable build.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public final class RVKernelUtils {
    private RVKernelUtils() {
    }

    public static String getClientVersion() {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isDebug() {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }
}
