/*
 * Runs three native JIT operations, each behind a one-time load of the jitdealer library and a
 * device check. The check passes only for API 24 to 27, a non-x86 CPU, and YunOS only when it is
 * also AOC. Each public method is synchronized on the class. It triggers the load, returns early
 * on unsupported devices, and calls its native counterpart only if the load succeeded. The load
 * flags are shared static state, so a failed load is never retried in the process.
 */
package com.alipay.jitdealer;

import android.os.Build;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.log.ReplaceLog;

public class JitDealer {

    /**
     * 是否加载so库
     */
    private static boolean nativeLoaded = false;

    /**
     * 是否还需要尝试加载so库，只尝试一次
     */
    private static boolean loadAttempted = true;

    /**
     * 全局状态记录，是否禁用过jit
     */
    private static boolean jitDisabled = false;

    /**
     * loadAttempted starts true and is cleared before System.loadLibrary runs, so even a load that
     * throws counts as the one attempt. After that, nativeLoaded stays false and later calls skip
     * straight past. Catching Throwable also covers UnsatisfiedLinkError.
     */
    private static synchronized void loadNativeLibrary() {
        if (loadAttempted) {
            loadAttempted = false;
            try {
                System.loadLibrary("jitdealer");
                nativeLoaded = true;
                ReplaceLog.debug("JitDealer", "load jitdealer.so success!");
            } catch (Throwable th2) {
                ReplaceLog.error("JitDealer", "load jitdealer.so got error!", th2);
            }
        }
    }

    /**
     * 校验是否支持，sdk版本，云os类型，cpu类型
     */
    private static boolean checkSupport() {
        // Checks run in order and the first failure returns false. For example, SDK 28 fails the
        // range test (N is 24, O_MR1 is 27) before the CPU or OS is examined.
        int apiLevel = Build.VERSION.SDK_INT;
        // 只支持sdk 24到27
        if (apiLevel < Build.VERSION_CODES.N || apiLevel > Build.VERSION_CODES.O_MR1) {
            ReplaceLog.debug("JitDealer", "checkSupport apiLevel not support, false!");
            return false;
        }
        // 是否是x86
        if (Compat.isX86CPU()) {
            ReplaceLog.debug("JitDealer", "checkSupport isX86, false!");
            return false;
        }
        // 是否是非aoc的云os
        if (Compat.isYunOS() && !Compat.isAOC()) {
            ReplaceLog.debug("JitDealer", "checkSupport isYunOS but not AOC, false!");
            return false;
        }
        ReplaceLog.debug("JitDealer", "checkSupport true!");
        return true;
    }

    /**
     * 切换jit的引用计数
     */
    public synchronized static boolean toggleJitRef(boolean forWarmUp) {
        // 加载so
        loadNativeLibrary();
        // 校验是否支持操作
        if (!checkSupport()) {
            return false;
        }
        // Stays false when the library failed to load, so callers get the same false for an
        // unsupported device and for a load failure.
        boolean jitDealt = false;
        // 加载so，并需要执行
        if (nativeLoaded) {
            // 操作引用计数
            jitDealt = native_toggleJitRef(Build.VERSION.SDK_INT, forWarmUp);
        }
        return jitDealt;
    }

    /**
     * 设置jit是否进行代码编译
     */
    public synchronized static boolean setUseJitCompilation(boolean enabled) {
        loadNativeLibrary();
        if (!checkSupport()) {
            return false;
        }
        boolean jitDealt = false;
        if (nativeLoaded) {
            jitDealt = native_setUseJitCompilation(Build.VERSION.SDK_INT, enabled);
        }
        return jitDealt;
    }

    /**
     * 禁用jit的方法编译，只执行一次
     */
    public static synchronized void disableJitCompileMethod() {
        // 加载so
        loadNativeLibrary();
        // 判断设备支持性
        if (!checkSupport()) {
            return;
        }
        // 是否已经禁用过，只做一次
        if (jitDisabled) {
            return;
        }
        // The flag is set before the nativeLoaded test, so a process whose load failed also never
        // calls the native method on a later attempt.
        jitDisabled = true;
        // 加载so，并需要执行
        if (nativeLoaded) {
            native_disableJitCompileMethod();
        }
    }

    /**
     * These bind to the loaded jitdealer library, and calling one without it throws
     * UnsatisfiedLinkError, which is why every caller first checks nativeLoaded.
     */
    private static native boolean native_toggleJitRef(int sdk, boolean warmup);

    private static native boolean native_setUseJitCompilation(int sdk, boolean enableJit);

    private static native void native_disableJitCompileMethod();

}
