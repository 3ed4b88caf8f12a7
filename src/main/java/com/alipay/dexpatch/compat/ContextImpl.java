/*
 * Implements the DexPatchContext callbacks for the patch engine, reaching host-app classes mostly
 * through reflection. Restart requests and success reports that arrive before setOuterEnvInited
 * are remembered in static pending flags and replayed when it is called. So that call must come
 * once the classes used by requestProcessRestart and reportPatchSuccess are loadable. customPatch
 * routes a caller-supplied PathClassLoader through SystemClassLoaderAdder.installDexes. The
 * process callbacks compare the current process name, cached from ActivityThread, with the package
 * name. Reflective failures are caught and mostly logged through LoggerImpl.trace rather than
 * thrown.
 */
package com.alipay.dexpatch.compat;

import android.app.ActivityManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.SystemClassLoaderAdder;
import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContextImpl implements DexPatchContext {
    /**
     * Static, so it spans all instances. It is false until setOuterEnvInited runs, and while it is
     * false, kill and report requests are only recorded in the two pending flags.
     */
    private static boolean outerEnvInited = false;
    private static boolean pendingKillProcess = false;
    private static boolean pendingPatchReport = false;
    private static String processName;
    /**
     * Resolved on the first getOriginDexFilePath call and cached per instance. It stays null if
     * the class cannot be found, so each later call retries the lookup.
     */
    private Class bridgeClass;

    /**
     * Marks the environment ready and replays at most one deferred restart request and one
     * deferred success report. Each pending flag is cleared before its action runs, so calling
     * this again does not repeat the action.
     */
    public static void setOuterEnvInited() {
        outerEnvInited = true;
        if (pendingKillProcess) {
            pendingKillProcess = false;
            requestProcessRestart();
        }
        if (pendingPatchReport) {
            pendingPatchReport = false;
            reportPatchSuccess();
        }
    }

    /**
     * Only forwards to DexPatchManager.trigPreparePatch. The pending flags are left alone and wait
     * for setOuterEnvInited.
     */
    public static void setOuterFrameworkInited() {
        DexPatchManager.getInstance().trigPreparePatch();
    }

    /**
     * A null moduleName, or any other spelling such as "Host", yields CL_TYPE_CUSTOM.
     */
    public int getClassLoaderType(String moduleName) {
        // 0: host class loader, 1: any other module
        if ("host".equals(moduleName))
            return CL_TYPE_SYSTEM;
        return CL_TYPE_CUSTOM;
    }

    public String getOriginDexFilePath(String bundleName) {
        if (bridgeClass == null) {
            try {
                bridgeClass = Class.forName("com.alipay.dexpatch.compat.DexPatchBridge");
            } catch (Throwable t) {
                LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
            }
        }
        // If the bridge class could not be loaded, bridgeClass is null and this line throws a
        // NullPointerException. The catch turns that into a logged error and a null result.
        try {
            Method method = bridgeClass.getDeclaredMethod("getBundleDexFilePath", String.class);
            return (String) method.invoke(null, bundleName);
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
        return null;
    }

    /**
     * Returns false, doing nothing, for a null or non-PathClassLoader loader, a null or empty file
     * list, or an empty dexOptPath. installDexes is called with both loader flags false, so the
     * loader is never replaced and the null Application is never used.
     */
    public boolean customPatch(ClassLoader cl, List<File> files, String dexOptPath) {
        if (cl == null || !(cl instanceof PathClassLoader)
                || files == null || files.size() <= 0
                || TextUtils.isEmpty(dexOptPath))
            return false;
        try {
            SystemClassLoaderAdder.installDexes(null, (PathClassLoader) cl, new File(dexOptPath),
                    files, false, false);
            // markDPDexPatch is looked up only among methods declared on the loader's own runtime
            // class, not inherited ones. If it is absent, the dexes are already installed, yet
            // false is returned.
            Method method = cl.getClass().getDeclaredMethod("markDPDexPatch");
            method.setAccessible(true);
            method.invoke(cl);
            return true;
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
        return false;
    }

    public String getModuleName(String bundleName) {
        // do nothing
        return bundleName;
    }

    /**
     * Only applies to CL_TYPE_SYSTEM, where the four listed application class names report true.
     * Every other name, and every other loader type, returns false.
     */
    public boolean loadByOriginClassLoader(int classLoaderType, String clazz) {
        if (classLoaderType == CL_TYPE_SYSTEM) {
            if ("ohos.abilityshell.HarmonyApplication".equals(clazz)) {
                return true;
            }
            if ("com.alipay.mobile.framework.quinoxless.QuinoxlessApplication".equals(clazz)) {
                return true;
            }
            if ("com.alipay.mobile.framework.quinoxless.QuinoxlessApplication$IApplicationWrapper".equals(clazz)) {
                return true;
            }
            if ("com.alipay.mobile.framework.quinoxless.QuinoxlessApplicationLike".equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty: no class names are supplied through this list. The name checks are done in
     * loadByOriginClassLoader.
     */
    public String[] classesLoadByOriginClassLoader() {
        return new String[0];
    }

    /**
     * Reports at once when the environment is ready; otherwise it only sets pendingPatchReport.
     * Several calls before init therefore collapse into a single report, and patchName is not
     * kept.
     */
    public void onPatchPrepared(String patchName) {
        LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_INFO_INT, "DexP.ContextImpl", "onPatchPrepared: patchName" + patchName);
        if (!outerEnvInited) {
            pendingPatchReport = true;
            return;
        }
        reportPatchSuccess();
    }

    /**
     * Same deferral as onPatchPrepared: repeated calls before init collapse into one restart
     * request, issued by setOuterEnvInited.
     */
    public void triggerKillProcess() {
        if (!outerEnvInited) {
            pendingKillProcess = true;
            return;
        }
        requestProcessRestart();
    }

    public void beforeModulePatchLoad(String moduleName) {
        // Nothing is loaded yet, so no success is reported here; onPatchPrepared reports the
        // patch.
    }

    /**
     * The process counts as pure unless its name equals the package name. An unknown process name,
     * a null context or any exception all give true. For example, a process named pkg:push is
     * pure, while the process named pkg is not.
     */
    public boolean isPureProcess() {
        boolean pure = true;
        try {
            String currentProcess = getCurrentProcessName();
            if (TextUtils.isEmpty(currentProcess)) {
                return pure;
            }
            Context ctx = DexPatchManager.getInstance().getContext();
            String mainProcess = ctx != null ? ctx.getPackageName() : null;
            pure = !currentProcess.equals(mainProcess);
        } catch (Throwable ignored) {
        }
        return pure;
    }

    /**
     * Defaults to true both when the preference key is absent and when reading the preferences
     * fails, for example while DexPatchManager has no context.
     */
    public boolean isUseInterpretModeOnSupported32BitSystem() {
        boolean useInterpretMode = true;
        try {
            useInterpretMode = PreferenceManager.getDefaultSharedPreferences(DexPatchManager.getInstance()
                    .getContext()).getBoolean("ig_dexpatch_interpret_on_32", true);
        } catch (Throwable ignored) {
        }
        return useInterpretMode;
    }

    /**
     * Kills only processes that appear both in the caller's list and in the fixed name list below,
     * and that run under this app's uid; other names are ignored. Null or empty input returns at
     * once.
     */
    public void triggerKillPureProcesses(List<String> processNames) {
        if (processNames == null || processNames.size() <= 0) {
            return;
        }
        // pure processes that may be killed
        final String[] purePNames = new String[] {
                "com.eg.android.AlipayGphone:lite1",
                "com.eg.android.AlipayGphone:lite2",
                "com.eg.android.AlipayGphone:lite3",
                "com.eg.android.AlipayGphone:lite4",
                "com.eg.android.AlipayGphone:lite5",
                "com.eg.android.AlipayGphone:tools",
                "com.eg.android.AlipayGphone:push",
        };
        final Set<String> pureSet = new HashSet<String>();
        for (String s : purePNames) {
            pureSet.add(s);
        }
        final Set<String> killProcessSet = new HashSet<String>();
        for (String p : processNames) {
            if (pureSet.contains(p)) {
                killProcessSet.add(p);
            }
        }
        try {
            ActivityManager am = (ActivityManager) DexPatchManager.getInstance()
                    .getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningPs = am.getRunningAppProcesses();
            int myUid = android.os.Process.myUid();
            for (ActivityManager.RunningAppProcessInfo pi : runningPs) {
                // For each match, AppAopHelper.onAppExit runs before killProcess. A failure
                // part-way stops the loop; it is logged, and processes already killed stay killed.
                if (myUid == pi.uid && killProcessSet.contains(pi.processName)) {
                    LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_DEBUG_INT, "DexP.ContextImpl", "triggerKillPureProcesses: killing processName="
                            + pi.processName);
                    AppAopHelper.onAppExit();
                    android.os.Process.killProcess(pi.pid);
                }
            }
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
    }

    // call dynamic release KillProcess	`setNeedRestart(context, true)`.
    private static void requestProcessRestart() {
        // The class is loaded through the app context's class loader, so this only works once that
        // class is loadable. Any failure, including a null context, is logged and dropped.
        try {
            Context ctx = DexPatchManager.getInstance().getContext();
            Class cls = ctx.getClassLoader().loadClass("com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess");
            Method method = cls.getDeclaredMethod("setNeedRestart", new Class[] {Context.class, boolean.class});
            method.invoke(null, new Object[] {ctx, true});
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
    }

    // report the patch success to the monitor
    private static void reportPatchSuccess() {
        // Hands a Runnable to a static execute(Runnable) found by reflection. The Runnable calls
        // the two monitor methods with a null Throwable in separate try blocks, so a failure in
        // the first does not stop the second.
        try {
            Context ctx = DexPatchManager.getInstance().getContext();
            Class cls = ctx.getClassLoader().loadClass("com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor");
            Method execute = cls.getDeclaredMethod("execute", new Class[] {Runnable.class});

            execute.invoke(null, new Runnable() {
                public void run() {
                    try {
                        Context ctx = DexPatchManager.getInstance().getContext();
                        Class<?> claszz = ctx.getClassLoader().loadClass("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor");
                        Method method = claszz.getDeclaredMethod("monitorDexPatchSuccess",
                                new Class[]{Context.class, Throwable.class});
                        method.invoke(null, new Object[]{ctx, null});
                    } catch (Throwable t) {
                        LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
                    }

                    try {
                        Context ctx = DexPatchManager.getInstance().getContext();
                        Class<?> claszz = ctx.getClassLoader().loadClass("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor");
                        Method method = claszz.getDeclaredMethod("monitorAndfixSuccess",
                                new Class[]{Context.class, Throwable.class});
                        method.invoke(null, new Object[]{ctx, null});
                    } catch (Throwable t) {
                        LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
                    }
                }
            });
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String getCurrentProcessName() {
        // The name is cached in the static processName. A null or empty result does not count as
        // cached, so a later call queries ActivityThread again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            Class activityThreadCls = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = findDeclaredMethod(activityThreadCls,
                    "currentActivityThread", null);
            // currentActivityThread is static, so it is invoked with a null receiver, and a null
            // argument array means no arguments.
            Object activityThread = currentActivityThreadMethod.invoke(null, null);
            Method getProcessNameMethod = findDeclaredMethod(activityThreadCls, "getProcessName", null);
            processName = (String)getProcessNameMethod.invoke(activityThread, null);
            return processName;
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
        return null;
    }

    /**
     * Searches the class, then each superclass in turn, for a declared method and makes it
     * accessible. A null types array means a no-argument lookup. When the chain runs out, it
     * throws a NoSuchMethodException that carries only the name.
     */
    private static Method findDeclaredMethod(Class<?> originClazz, String name, Class[] types)
            throws NoSuchMethodException {
        Method method = null;
        try {
            if (types == null) {
                method = originClazz.getDeclaredMethod(name);
            } else {
                method = originClazz.getDeclaredMethod(name, types);
            }
        } catch (NoSuchMethodException e) {
            Class superClazz = originClazz.getSuperclass();
            if (superClazz != null) {
                return findDeclaredMethod(superClazz, name, types);
            }
            throw new NoSuchMethodException(name);
        }
        method.setAccessible(true);
        return method;
    }
}
