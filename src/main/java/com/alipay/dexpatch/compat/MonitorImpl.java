/*
 * Forwards monitoring events to a logger that is reached only through reflection, buffering them
 * until that logger is wired up. The two interface methods hand off to static recorders, which
 * either queue a MonitorInfo or invoke the resolved method on the logger object. noteLoggerInited
 * must be called once the logging class can be loaded; it resolves the logger and its two methods,
 * sets the ready flag and replays the queue in arrival order. The recorders and the init method
 * are all static synchronized, so they share the class lock and a replay cannot interleave with
 * new events.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MonitorImpl implements DPMonitor.DPMonitorImpl {
    /**
     * Logger instance and its two methods, set by noteLoggerInited; they stay null if a reflective
     * lookup failed, and the recorders then drop events without error.
     */
    private static Object monitorLogger;
    private static Method footprintMethod;
    private static Method mtBizReportMethod;
    private static boolean loggerReady;
    /**
     * Events recorded before the logger is ready, oldest first, capped at 1000 entries by the
     * recorders.
     */
    private static final List<MonitorInfo> pendingInfos = Collections.synchronizedList(new ArrayList<MonitorInfo>());

    public static synchronized void noteLoggerInited() {
        try {
            Class<?> clz = DexPatchManager.getInstance().getContext().getClassLoader()
                    .loadClass("com.alipay.mobile.common.logging.api.LoggerFactory");
            Method m = clz.getMethod("getMonitorLogger");
            m.setAccessible(true);
            // Invoked with the class object as receiver, which works only because getMonitorLogger
            // is called as a static method.
            monitorLogger = m.invoke(clz);
            clz = monitorLogger.getClass();
            footprintMethod = clz.getMethod("footprint", String.class, String.class, String.class, String.class, String.class, Map.class);
            footprintMethod.setAccessible(true);
            mtBizReportMethod = clz.getMethod("mtBizReport", String.class, String.class, String.class, Map.class);
            mtBizReportMethod.setAccessible(true);
        } catch (Throwable e) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(e));
        }
        // Set even when the lookup above threw, so the queue is still drained; the recorders then
        // skip each call because the logger or method is null.
        loggerReady = true;
        // replay events queued before the logger became available
        for (MonitorInfo info : pendingInfos) {
            // Type 0 marks a footprint and type 1 a biz report; since loggerReady is already true,
            // the recorders invoke directly instead of queueing again.
            if (info.type == 0) {
                recordFootprint(info.category, info.subCategory, info.eventName, info.eventValue, info.eventDetail, info.extraInfo);
            } else if (info.type == 1) {
                recordBizReport(info.category, info.subCategory, info.eventName, info.extraInfo);
            }
        }
        pendingInfos.clear();
    }

    @Override
    public void footprint(String category, String subCategory, String eventName, String eventValue, String eventDetail, Map<String, String> extraInfo) {
        recordFootprint(category, subCategory, eventName, eventValue, eventDetail, extraInfo);
    }

    @Override
    public void mtBizReport(String appId, String category, String group, Map<String, String> params) {
        recordBizReport(appId, category, group, params);
    }

    private static synchronized void recordFootprint(String category, String subCategory, String eventName, String eventValue, String eventDetail, Map<String, String> extraInfo) {
        if (!loggerReady) {
            MonitorInfo info = new MonitorInfo();
            info.type = 0;
            info.category = category;
            info.subCategory = subCategory;
            info.eventName = eventName;
            info.eventValue = eventValue;
            info.eventDetail = eventDetail;
            info.extraInfo = extraInfo;
            pendingInfos.add(info);
            // Drops the oldest entry once the queue passes 1000, so the 1001st queued event pushes
            // out the first.
            if (pendingInfos.size() > 1000) {
                pendingInfos.remove(0);
            }
            return;
        }
        try {
            if (monitorLogger != null && footprintMethod != null) {
                footprintMethod.invoke(monitorLogger, category, subCategory, eventName, eventValue, eventDetail, extraInfo);
            }
        } catch (Throwable e) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(e));
        }
    }

    private static synchronized void recordBizReport(String appId, String category, String group, Map<String, String> params) {
        if (!loggerReady) {
            MonitorInfo info = new MonitorInfo();
            info.type = 1;
            // Biz-report arguments reuse the footprint slots: appId goes to category, category to
            // subCategory and group to eventName, and the replay reads them back in that order.
            info.category = appId;
            info.subCategory = category;
            info.eventName = group;
            info.extraInfo = params;
            pendingInfos.add(info);
            if (pendingInfos.size() > 1000) {
                pendingInfos.remove(0);
            }
            return;
        }
        try {
            if (monitorLogger != null && mtBizReportMethod != null) {
                mtBizReportMethod.invoke(monitorLogger, appId, category, group, params);
            }
        } catch (Throwable e) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(e));
        }
    }

    private static class MonitorInfo {
        int type;
        String category;
        String subCategory;
        String eventName;
        String eventValue;
        String eventDetail;
        Map<String, String> extraInfo;
    }
}
