/*
 * Decides per process whether the AOP framework runs and which point groups are on, using a JSON
 * config and other values from the default SharedPreferences. setContext parses the config, maps
 * the process to a short name, and calls DexAOPCenter.setEnable, setPerfSampleEnable and the flag
 * helpers. It must run first, because triggerMain reads the parsed config and the listener from
 * init reports only after a context is stored. Point groups are bits in DexAOPCenter.sFlag,
 * changed through addFlagLocked and removeFlagLocked, which refuse once enableAllFlagAndLocked has
 * locked them.
 */
package com.alipay.dexaop.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexaop.DexAOPCenter;
import com.alipay.dexaop.PerfRecorder;
import com.alipay.dexaop.perf.DumpService;
import com.alipay.dexaop.proxy.DeadLoopListener;
import com.alipay.dexaop.utils.ReflectUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DexAOPMonitor {
    private static final String TAG = "DexAOPMonitor";
    public static final String CONFIG_KEY_PERF_TASK_MONITOR_RUNNABLE = "perf_task_monitor_runnable";
    /**
     * Bit flags combined into DexAOPCenter.sFlag; all three together make 0x7.
     */
    public static final int FLAG_LITE_PERF = 0x0004;
    public static final int FLAG_PERF = 0x0002;
    public static final int FLAG_BG = 0x0001;
    private static Context appContext;
    private static JSONObject config;
    /**
     * Classes whose static init method init calls by reflection in every process other than the
     * main one.
     */
    private static final String[] otherInitClasses = {
            "com.alipay.dexaop.monitor.chain.InvokeChainMonitor",
    };
    private static final String[] mainInitClasses = {};
    private static final String[] maxPriorityInterceptors = {
            "com.alipay.fusion.intercept",
    };
    private static final String[] blackPackages = {};

    /**
     * 最高优先级拦截器列表
     */
    public static String[] getMaxPriorityInterceptors() {
        return maxPriorityInterceptors;
    }

    /**
     * 拦截器黑名单包名
     */
    public static String[] blackInterceptorPackages() {
        return blackPackages;
    }

    /**
     * 拦截器黑名单检查
     */
    public static boolean isInBlackList(String invokedPackageName) {
        // The list is empty as declared, so this returns false for any name; a match would be a
        // plain prefix test.
        if (blackPackages.length != 0) {
            for (String blackPackage : blackPackages) {
                if (invokedPackageName.startsWith(blackPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean taskMonitorRunnable = false; // task-monitor是否已允许启动
    private static boolean sensitiveScene = false; // 是否处于敏感场景
    private static boolean antSpSwitch = false; // ant_sp_switch_all 开关
    /**
     * Once enableAllFlagAndLocked sets it, nothing in this class clears it, so flag changes stay
     * blocked from then on.
     */
    private static AtomicBoolean flagLocked = new AtomicBoolean(false);
    private static String lockedBy = null;
    /**
     * Only one biz value is accepted. It sets all three flags directly on sFlag, bypassing
     * addFlagLocked, and locks, so later add and remove calls are refused; any other caller only
     * gets a warning.
     */
    public static synchronized void enableAllFlagAndLocked(String biz) {
        if ("fusion".equals(biz)) {
            flagLocked.set(true);
            lockedBy = biz;
            DexAOPCenter.sFlag |= (FLAG_LITE_PERF | FLAG_BG | FLAG_PERF);
            LoggerFactory.getTraceLogger().warn(TAG, "enableAllFlagAndLocked called, biz="+biz, new Throwable());
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "only fusion biz can call enableAllFlagAndLocked method");
        }
    }

    /**
     * 设置开关
     */
    public static void setContext(Application context) {
        // Stored for isDebuggable and the dead-loop listener. Any exception below is logged and
        // swallowed, leaving the remaining steps, antSpSwitch included, unapplied.
        appContext = context;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Used when the key is absent: enabled, with one delayed process and performance
            // points off in the main process.
            String configJson = prefs.getString("dex_aop_config",
                    "{\n" +
                            "\t\"enable\": true\n" +
                            ",\t\"delayProcess\": \"sandboxed_privilege_process0\"\n" +
                            ",\t\"disablePerfProcess\": \"main\"\n" +
                            "}");
            config = new JSONObject(configJson);
            LoggerFactory.getTraceLogger().info(TAG, "config="+configJson);
            // Each list value is a comma-separated string of process names; a missing key gives
            // null and leaves that list empty.
            if (config.optBoolean("enable", false)) {
                List<String> delayProcess = new ArrayList<>();
                List<String> disablePerfProcess = new ArrayList<>();
                List<String> disableNoLoginProcess = new ArrayList<>();
                String process = config.optString("delayProcess", null);
                if (process != null) {
                    delayProcess.addAll(Arrays.asList(process.split(",")));
                }
                process = config.optString("disablePerfProcess", null);
                if (process != null) {
                    disablePerfProcess.addAll(Arrays.asList(process.split(",")));
                }
                process = config.optString("disableNoLoginProcess", null);
                if (process != null) {
                    disableNoLoginProcess.addAll(Arrays.asList(process.split(",")));
                }
                String processName;
                if (LoggerFactory.getProcessInfo().isMainProcess()) {
                    processName = "main";
                } else {
                    processName = LoggerFactory.getProcessInfo().getProcessName();
                    // Keeps the part after the first colon, e.g. "app:worker" becomes "worker"; a
                    // name without a colon stays whole because indexOf returns -1.
                    processName = processName.substring(processName.indexOf(":") + 1, processName.length());
                }
                boolean isDelay = delayProcess.contains(processName);
                // A process that is not already delayed is also delayed when it is listed in
                // disableNoLoginProcess and no user info is stored.
                if (!isDelay
                        && disableNoLoginProcess.contains(processName)) {
                    if (!hasUserInfo(context)) {
                        LoggerFactory.getTraceLogger().warn(TAG, "disable when user info no exist.");
                        isDelay = true;
                    }
                }
                // Delayed processes stay disabled here; triggerMain can still enable the main
                // process later.
                if (!isDelay) {
                    DexAOPCenter.setEnable(true);
                    if (!disablePerfProcess.contains(processName)) {
                        addFlagLocked(FLAG_PERF);
                    }
                }

                boolean enablePerfSample = config.optBoolean("sampleEnable", false);
                // Sampling needs the config switch plus either an activity-driven startup or a
                // lite process.
                if (enablePerfSample && (isActivityStartup() || LoggerFactory.getProcessInfo().isLiteProcess())) {
                    DexAOPCenter.setPerfSampleEnable(true);
                    boolean sampleStack = config.optBoolean("sampleStack", false);
                    if (sampleStack) {
                        // With this prefix, the recorded caller is the first frame outside the
                        // entry class.
                        PerfRecorder.setStackRecordEnable(true, "com.alipay.dexaop.DexAOPEntry");
                    }
                    LoggerFactory.getTraceLogger().info(TAG, "enable perf sample.");
                }

                LoggerFactory.getTraceLogger().info(TAG, "processName:" + processName + ", isDelay:" + isDelay);
                if (DexAOPCenter.isPerfSampleEnable()) {
                    DumpService.initReceiver(context);
                }
                // In the main process, a task-monitor preference of 1 turns on all three point
                // groups, and the check also caches the result for isTaskMonitorOpen.
                if (LoggerFactory.getProcessInfo().isMainProcess() && isTaskMonitorRunnable(context)) {
                    enablePerfPoints();
                }
                // Set only after the steps above succeed, and only when enable is true.
                antSpSwitch = "1".equals(prefs.getString("ant_sp_switch_all", "0"));
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn(TAG, throwable);
        }
    }

    /**
     * 初始化各个切面
     */
    public static void init() {
        // Logged with a Throwable so the log shows the stack of whoever called init.
        Log.i(TAG, "take easy, just record caller stack.", new Throwable());
        // The main process runs mainInitClasses, which is empty as declared, and other processes
        // run otherInitClasses; each reflective failure is ignored so one bad class does not stop
        // the rest.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            for (String otherInitClass : mainInitClasses) {
                try {
                    ReflectUtil.invokeMethod(otherInitClass, "init");
                } catch (Throwable e) {
                }
            }
        } else {
            for (String otherInitClass : otherInitClasses) {
                try {
                    ReflectUtil.invokeMethod(otherInitClass, "init");
                } catch (Throwable e) {
                }
            }
        }

        // 兜底的死循环告警
        DexAOPCenter.setDeadLoopListener(new DeadLoopListener() {
            // Stack strings already reported; each distinct stack is reported once for the
            // lifetime of this listener, and the set only grows.
            private final Set<String> stackTraces = new HashSet<>();
            @Override
            public int maybeDeadLoop(String key) {
                // Debuggable builds fail fast by throwing; other builds report and return 1.
                if (isDebuggable()) {
                    throw new IllegalStateException("DeadLoop detected, key:" + key);
                } else {
                    // Without a context stored by setContext nothing is reported, but 1 is still
                    // returned.
                    if (appContext != null) {
                        try {
                            String stack = Log.getStackTraceString(new Throwable());
                            // The lock serialises access to the HashSet, which has no
                            // synchronisation of its own.
                            synchronized (stackTraces) {
                                if (stackTraces.add(stack)) {
                                    Map<String, String> data = new HashMap<String, String>();
                                    data.put("stack", stack);
                                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", "DEXAOP_ERROR", key, data);
                                }
                            }
                        } catch (Throwable throwable) {
                            // ignore
                        }
                    }
                    return 1;
                }
            }
        });
    }

    public static void triggerMain() {
        // Needs setContext to have parsed a config with enable true, and ignores the delayProcess
        // and disablePerfProcess lists.
        if (config != null && config.optBoolean("enable", false) && LoggerFactory.getProcessInfo().isMainProcess()) {
            DexAOPCenter.setEnable(true);
            addFlagLocked(FLAG_PERF);
            LoggerFactory.getTraceLogger().warn(TAG, "enable DexAOP main process.");
        }
    }

    public static void enablePerfPoints() {
        // Example: from sFlag 0 this sets 0x7, unless the flags are locked.
        addFlagLocked(FLAG_PERF | FLAG_LITE_PERF | FLAG_BG);
    }

    public static void disablePerfPoints() {
        removeFlagLocked(FLAG_PERF | FLAG_LITE_PERF | FLAG_BG);
    }

    public static boolean enableANTSP() {
        return antSpSwitch;
    }

    public static boolean isPerfPointsEnable() {
        return (DexAOPCenter.sFlag & FLAG_PERF) != 0;
    }

    public static void enableBgPoints() {
        addFlagLocked(FLAG_BG);
    }

    public static void disableBgPoints() {
        removeFlagLocked(FLAG_BG);
    }

    public static boolean isBgPointsEnable() {
        return (DexAOPCenter.sFlag & FLAG_BG) != 0;
    }

    public static void setSensitiveScene(boolean isSensitive) {
        sensitiveScene = isSensitive;
    }

    public static boolean isSensitiveScene() {
        return sensitiveScene;
    }

    /**
     * taskMonitorRunnable reflects only the last isTaskMonitorRunnable call, made from setContext
     * or removeFlagLocked.
     */
    public static boolean isTaskMonitorOpen() {
        return sensitiveScene || taskMonitorRunnable;
    }

    /**
     * Synchronized on the class, like removeFlagLocked and enableAllFlagAndLocked, so the lock
     * test and the sFlag update happen as one step for these callers.
     */
    public static synchronized void addFlagLocked(int flag) {
        if (flagLocked.get()) {
            LoggerFactory.getTraceLogger().info(TAG, "can't call addFlagLocked because flag is locked by "+lockedBy);
            return;
        }
        LoggerFactory.getTraceLogger().warn(TAG, "addFlagLocked "+flag+", stack=", new Throwable());
        DexAOPCenter.sFlag |= flag;
    }

    public static synchronized void removeFlagLocked(int flag) {
        if (flagLocked.get()) {
            LoggerFactory.getTraceLogger().info(TAG, "can't call removeFlagLocked because flag is locked by "+lockedBy);
            return;
        }

        // In the main process a task-monitor preference of 1 also blocks removal, so the points
        // setContext turned on for it stay on.
        Context applicationContext = LoggerFactory.getLogContext().getApplicationContext();
        if (null != applicationContext && LoggerFactory.getProcessInfo().isMainProcess() && isTaskMonitorRunnable(applicationContext)) {
            LoggerFactory.getTraceLogger().warn(TAG, "can't call removeFlagLocked because flag is locked by taskMonitor");
            return;
        }

        LoggerFactory.getTraceLogger().warn(TAG, "removeFlagLocked "+flag+", stack=", new Throwable());
        // Clears only the given bits, e.g. removing FLAG_BG from 0x7 leaves 0x6.
        DexAOPCenter.sFlag &= ~flag;
    }

    /**
     * Returns false until setContext has stored a context.
     */
    private static boolean isDebuggable() {
        if (appContext != null) {
            ApplicationInfo applicationInfo = appContext.getApplicationInfo();
            return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return false;
    }

    private DexAOPMonitor(){

    }

    private static boolean isActivityStartup() {
        boolean isActivityStartup = false;
        try {
            Map<String, String> startupReason = LoggerFactory.getProcessInfo().getStartupReason();
            // A null reason map gives an empty record type, which never matches.
            String recordType = startupReason != null ? startupReason.get("RecordType") : "";
            isActivityStartup = "ActivityClientRecord".equals(recordType);

            if (!isActivityStartup) {
                // From API 28, the startup also counts as an activity one when the named component
                // class is assignable to Activity.
                if (startupReason != null && Build.VERSION.SDK_INT >= 28) {
                    String componentName = startupReason.get("ComponentName");
                    if (!TextUtils.isEmpty(componentName)) {
                        boolean isActivity = false;
                        try {
                            Class clazz = Class.forName(componentName);
                            isActivity = Activity.class.isAssignableFrom(clazz);
                        } catch (Throwable throwable) {
                            isActivity = true; // 无法得知，保底为true
                            LoggerFactory.getTraceLogger().warn(TAG, throwable);
                        }
                        if (isActivity) {
                            isActivityStartup = isActivity;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn(TAG, throwable);
        }
        return isActivityStartup;
    }

    /**
     * user info exists
     */
    private static boolean hasUserInfo(Context context) {
        // Any non-empty stored value counts as user info present; its content is not examined.
        String encrypt = context.getSharedPreferences("secuitySharedDataStore", 0).getString("currentUserId_encrypt", null);
        return !TextUtils.isEmpty(encrypt);
    }

    /**
     * task-monitor开启状态查询
     */
    private static boolean isTaskMonitorRunnable(Context context) {
        boolean isTaskMonitorRunnable = false;
        // Defaults to "0". A non-numeric value throws, is logged, and returns false without
        // updating taskMonitorRunnable.
        String status = PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIG_KEY_PERF_TASK_MONITOR_RUNNABLE, "0");
        try {
            if (Integer.valueOf(status) == 1) {
                isTaskMonitorRunnable = true;
            }
            taskMonitorRunnable = isTaskMonitorRunnable;
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn(TAG, throwable);
        }
        return isTaskMonitorRunnable;
    }
}
