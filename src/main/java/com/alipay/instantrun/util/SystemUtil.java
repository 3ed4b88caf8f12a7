/*
 * Answers runtime questions about the device and process: API-level comparisons from
 * Build.VERSION, plus the instruction set and process name read from hidden framework classes by
 * reflection. The instruction set is cached after its first lookup, and failures there reach the
 * caller unwrapped, while a failed process-name lookup is logged and yields null.
 */
package com.alipay.instantrun.util;

import android.os.Build;

import com.alipay.instantrun.log.Log;

import java.lang.reflect.Method;

public class SystemUtil {
    private static final String TAG = "IR.SystemUtil";
    private static String currentInstructionSet;

    public static boolean isAfterAndroidO() {
        // True from API 26 upward.
        return android.os.Build.VERSION.SDK_INT > 25;
    }

    public static String getCurrentInstructionSet() {
        try {
            // Skips reflection once a value is cached; a null result is stored as null, so the
            // lookup then repeats on the next call.
            if (currentInstructionSet != null) {
                return currentInstructionSet;
            }

            // this is a hidden method, so we invoke it by reflection.
            Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
            Method currentGet = clazz.getDeclaredMethod("getCurrentInstructionSet");
            currentInstructionSet = (String)currentGet.invoke(null);

            Log.d(TAG, "getCurrentInstructionSet:" + currentInstructionSet);
            return currentInstructionSet;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * this process is the current running process
     */
    public static String getProcessName() {
        String processName = null;
        try {
            Class ActivityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = ActivityThread.getDeclaredMethod("currentActivityThread");
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Method getProcessNameMethod = ActivityThread.getDeclaredMethod("getProcessName");
            processName = (String) getProcessNameMethod.invoke(currentActivityThread);

        } catch (Throwable e) {
            Log.e(TAG, "get process failed", e);
        }
        return processName;
    }

    public static boolean isNewerOrEqualThanVersion(int apiLevel, boolean isPreview) {

        // A preview build reports the previous level in SDK_INT, so from API 23, where
        // PREVIEW_SDK_INT exists, one level below also counts when PREVIEW_SDK_INT is positive:
        // apiLevel 28 with SDK_INT 27 and PREVIEW_SDK_INT 1 gives true.
        if (isPreview && android.os.Build.VERSION.SDK_INT >= 23) {
            // 预览版本的 SDK_INT 仍为前一个版本
            return android.os.Build.VERSION.SDK_INT >= apiLevel
                    || (android.os.Build.VERSION.SDK_INT == (apiLevel-1) && Build.VERSION.PREVIEW_SDK_INT > 0);
        }
        else {
            return android.os.Build.VERSION.SDK_INT >= apiLevel;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so t is thrown unchanged while the compiler sees no checked
        // exception; the return type only lets callers write throw sneakyThrow(t).
        throw (T) t;
    }
}
