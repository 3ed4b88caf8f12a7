// Stand-in for the debug logger of com.alibaba.ariver.commonability.map.app.ui.H5MapContainer (mini-program
// embedded map): the map's debug log, written to the log and kept (last 500 entries) for the debug panel. An entry
// is a Bundle whose "actionParam" Bundle holds LEVEL (0 log), TAG and MSG.
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DebugLoggerController {
    private static final int MAX = 500;
    private final LinkedList<Bundle> mLogs = new LinkedList<>();

    public void d(String tag, String msg) {
        RVLogger.d(tag, msg);
        Bundle param = new Bundle();
        param.putInt("LEVEL", 0);
        param.putString("TAG", tag);
        param.putString("MSG", msg);
        Bundle log = new Bundle();
        log.putLong("time", System.currentTimeMillis());
        log.putParcelable("actionParam", param);
        synchronized (mLogs) {
            mLogs.add(log);
            if (mLogs.size() > MAX) {
                mLogs.removeFirst();
            }
        }
    }

    public List<Bundle> dump() {
        synchronized (mLogs) {
            return new ArrayList<>(mLogs);
        }
    }

    public void clear() {
        synchronized (mLogs) {
            mLogs.clear();
        }
    }
}
