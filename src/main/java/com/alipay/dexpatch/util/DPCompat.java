/*
 * Decides once per process whether DexPatch may run on this device, and keeps the answer. The
 * first isSupported call runs checkSupportive, which reads four device flags from DPSystemUtil,
 * and each later call returns the stored mSupported. If any flag is set, support is turned off, a
 * warning is logged and DPMonitor gets one report for each set flag.
 */
package com.alipay.dexpatch.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于判断系统版本和是否支持
 */
public class DPCompat {

    /**
     * Becomes true on the first isSupported call, before the check runs, so the check is never
     * repeated, even when it failed.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Becomes true only when checkSupportive finds all four flags clear; an exception inside the
     * check leaves it false.
     */
    private static boolean mSupported = false;

    public static synchronized boolean isSupported() {
        // Because the method is synchronized, callers that arrive during the first check wait for
        // it to finish instead of reading the early false.
        if (initialized.compareAndSet(false, true)) {
            checkSupportive();
        }
        return mSupported;
    }

    /**
     * 检测系统是否支持，只要一种因素不满足，就不使能DexPatch
     */
    private static void checkSupportive() {
        try {
            boolean isVmJit = DPSystemUtil.isVmJit();
            boolean isSamsung50 = DPSystemUtil.isSamsung50();
            boolean isDalvikArt = DPSystemUtil.isDalvikArt();
            boolean isLemur = DPSystemUtil.isYunOS() && !DPSystemUtil.isAOC();

            if (!isVmJit && !isSamsung50 && !isDalvikArt && !isLemur) {
                mSupported = true;
            } else {
                DPLogger.w("DexP.Compat", "<init>: Check no support: "
                        + "isVmJit=" + isVmJit
                        + " isSamsung50=" + isSamsung50
                        + " isDalvikArt=" + isDalvikArt
                        + " isLemur=" + isLemur);
                mSupported = false;
                DPLogger.i("DexP.Compat", "<init>: mSupported=" + false);
                // Each set flag sends its own report, and the result codes "0" to "3" tell them
                // apart, so two set flags produce two reports.
                if (isVmJit) {
                    DPMonitor.mtBizReport(
                            "BIZ_DEXPATCH",
                            "DP_UNSUPPORTED",
                            "0",
                            null);
                }
                if (isSamsung50) {
                    DPMonitor.mtBizReport(
                            "BIZ_DEXPATCH",
                            "DP_UNSUPPORTED",
                            "1",
                            null);
                }
                if (isDalvikArt) {
                    DPMonitor.mtBizReport(
                            "BIZ_DEXPATCH",
                            "DP_UNSUPPORTED",
                            "2",
                            null);
                }
                if (isLemur) {
                    DPMonitor.mtBizReport(
                            "BIZ_DEXPATCH",
                            "DP_UNSUPPORTED",
                            "3",
                            null);
                }
            }
        } catch (Throwable throwable) {
            // A failure while reading the flags leaves support disabled.
            DPLogger.printStackTrace("DexP.Compat", throwable, "checkSupportive failed");
        }
    }


}
