// Stand-in for the mPaaS process info: the current process name and what kind of process it is, from the app's
// package name (main process = package name, others "<package>:<alias>").
package com.alipay.mobile.common.logging.api;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ProcessInfo {
    public String getProcessName() {
        String name = ActivityThread.currentProcessName();
        if (name == null) {
            Application app = ActivityThread.currentApplication();
            name = app != null ? app.getPackageName() : null;
        }
        return name;
    }

    public String getProcessAlias() {
        String name = getProcessName();
        int colon = name != null ? name.indexOf(':') : -1;
        return colon < 0 ? "main" : name.substring(colon + 1);
    }

    public boolean isMainProcess() {
        String name = getProcessName();
        return name != null && name.indexOf(':') < 0;
    }

    public boolean isToolsProcess() {
        return "tools".equals(getProcessAlias());
    }

    public boolean isLiteProcess() {
        return getProcessAlias().startsWith("lite");
    }

    /** The launch extras of the process's first component; not recorded here. */
    public Bundle getStartupBundle() {
        return null;
    }

    /** Which component record started this process; not recorded here, so the map is empty. */
    public Map<String, String> getStartupReason() {
        return new HashMap<String, String>();
    }
}
