/*
 * Supplies a fixed DexPatchContext with no side effects beyond logging: each callback returns a
 * constant or its input, and most also write an info line through DPLogger.
 */
package com.alipay.dexpatch;

import com.alipay.dexpatch.util.DPLogger;

import java.io.File;
import java.util.List;

/**
 * 补丁环境默认实现
 */
public class DefaultDexPatchContext implements DexPatchContext {

    @Override
    public String getModuleName(String appModuleName) {
        DPLogger.i("DefaultDexPatchContext", "fake getModuleName, return " + appModuleName);
        // Returns the installed name unchanged, so the real module name always equals the one
        // passed in.
        return appModuleName;
    }

    @Override
    public int getClassLoaderType(String appModuleName) {
        DPLogger.i("DefaultDexPatchContext", "fake getClassLoaderType, return CL_TYPE_SYSTEM");
        // CL_TYPE_SYSTEM is 0, so every module is reported as using the system class loader.
        return CL_TYPE_SYSTEM;
    }

    @Override
    public String getOriginDexFilePath(String appModuleName) {
        DPLogger.i("DefaultDexPatchContext", "fake getOriginDexFilePath, return null");
        // Null is the interface's failure value, so callers get no origin dex path.
        return null;
    }

    @Override
    public boolean customPatch(ClassLoader classLoader, List<File> patchFiles, String moduleName) {
        DPLogger.i("DefaultDexPatchContext", "fake customPatch, return true");
        // Reports success without touching the class loader or the patch files.
        return true;
    }

    @Override
    public boolean loadByOriginClassLoader(int loaderType, String className) {
        DPLogger.i("DefaultDexPatchContext", "fake loadByOriginClassLoader, return false");
        // With false, the delegation check in NClassLoader.findClass and PNClassLoader.findClass
        // never sends a class to the origin loader.
        return false;
    }

    @Override
    public String[] classesLoadByOriginClassLoader() {
        // An empty array, not null, so callers can iterate it directly.
        return new String[] {};
    }

    @Override
    public void onPatchPrepared(String appModuleName) {
        DPLogger.i("DefaultDexPatchContext", "fake onPatchPrepared, patchName=" + appModuleName);

    }

    @Override
    public void triggerKillProcess() {
        // Only logs; the process keeps running.
        DPLogger.i("DefaultDexPatchContext", "fake triggerKillProcess");
    }

    @Override
    public void triggerKillPureProcesses(List<String> pureProcessNames) {
    }

    @Override
    public void beforeModulePatchLoad(String appModuleName) {
        DPLogger.i("DefaultDexPatchContext", "fake beforeModulePatchLoad, moduleName=" + appModuleName);
    }

    @Override
    public boolean isPureProcess() {
        return false;
    }

    @Override
    public boolean isUseInterpretModeOnSupported32BitSystem() {
        return true;
    }

}
