/*
 * Wraps three native calls from the dexpatch library behind Java entry points that load the
 * library on demand and cache outcomes. Each entry point first calls loadNativeLibrary, which
 * tries once per process, picks an x86 build on x86 CPUs and falls back from the system library
 * path to the app's private plugins_lib directory. Stopping and resuming the ART JIT act only on
 * API 24 to 27; a successful stop clears the resume state and a successful resume clears the stop
 * state, so the opposite call reaches native code again.
 */
package com.alipay.dexpatch.nat;

import android.os.Build;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import java.io.File;

public class DPNative {
    private static volatile boolean libraryLoaded, libraryLoadAttempted;
    private static volatile boolean jitStopResult, jitStopAttempted;
    private static volatile boolean jitResumeResult, jitResumeAttempted;
    private static volatile boolean resolveHookResult, resolveHookAttempted;

    private static synchronized void loadNativeLibrary() {
        // Only the first call tries to load; later calls return at once and libraryLoaded keeps
        // the outcome.
        if (libraryLoadAttempted) {
            return;
        }
        libraryLoadAttempted = true;

        String soName = "dexpatch";
        if (DPSystemUtil.isX86CPU()) {
            soName = "dexpatch_x86";
        }
        try {
            System.loadLibrary(soName);
            libraryLoaded = true;
            return;
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "load libdexpatch.so 1 failed");
        }
        try {
            DexPatchManager instance = DexPatchManager.getInstance();
            File file = instance.getContext().getDir("plugins_lib", 0);
            // Fallback file is lib<soName>.so inside the directory returned by getDir for
            // plugins_lib.
            File soFile = new File(file.getAbsolutePath(), "lib" + soName + ".so");
            System.load(soFile.getAbsolutePath());
            libraryLoaded = true;
            return;
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "load libdexpatch.so 2 failed");
        }
    }

    public static synchronized boolean tryHookDalvikResolveClass() {
        loadNativeLibrary();
        if (!libraryLoaded) {
            DPLogger.w("DexP.Native", "tryStopArtJit: so not loaded");
        }

        // Runs at most once per process; it proceeds even if the library failed to load, in which
        // case the native call throws and the result stays false.
        if (resolveHookAttempted) {
            return resolveHookResult;
        }
        resolveHookAttempted = true;

        // On x86 the hook is never attempted and false is returned.
        if (DPSystemUtil.isX86CPU()) {
            return resolveHookResult;
        }

        try {
            int result = hookDvmResolveClass();
            // The native hook reports success as 0; any other code leaves the result false.
            resolveHookResult = (result == 0);
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "hookDvmResolveClass failed");
        }
        return resolveHookResult;
    }

    public static synchronized boolean tryStopArtJit() {
        loadNativeLibrary();
        if (!libraryLoaded) {
            DPLogger.w("DexP.Native", "tryStopArtJit: so not loaded");
            return false;
        }
        // Outside API 24 to 27, for example on 23 or 28, nothing is stopped and true is returned.
        if (Build.VERSION.SDK_INT < 24 || Build.VERSION.SDK_INT > 27) {
            DPLogger.w("DexP.Native", "tryStopArtJit: no need");
            return true;
        }
        if (jitStopAttempted) {
            return jitStopResult;
        }
        jitStopAttempted = true;

        try {
            jitStopResult = stopArtJit(Build.VERSION.SDK_INT);
            DPLogger.w("DexP.Native", "tryStopArtJit: " + jitStopResult);
            // Clearing the resume flags lets a later tryResumeArtJit reach the native code.
            if (jitStopResult) {
                jitResumeResult = false;
                jitResumeAttempted = false;
            }
            return jitStopResult;
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "tryStopArtJit error");
            return false;
        }
    }

    public static synchronized boolean tryResumeArtJit() {
        loadNativeLibrary();
        if (!libraryLoaded) {
            DPLogger.w("DexP.Native", "tryResumeArtJit: so not loaded");
            return false;
        }
        if (Build.VERSION.SDK_INT < 24 || Build.VERSION.SDK_INT > 27) {
            DPLogger.w("DexP.Native", "tryResumeArtJit: no need");
            return true;
        }
        if (jitResumeAttempted) {
            return jitResumeResult;
        }

        try {
            jitResumeResult = resumeArtJit(Build.VERSION.SDK_INT);
            DPLogger.w("DexP.Native", "tryResumeArtJit: " + jitResumeResult);
            if (jitResumeResult) {
                jitStopResult = false;
                jitStopAttempted = false;
            }
            return jitResumeResult;
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.Native", e, "tryResumeArtJit error");
            return false;
        }
    }

    private static native boolean stopArtJit(int api);
    private static native boolean resumeArtJit(int api);
    private static native int hookDvmResolveClass();
}
