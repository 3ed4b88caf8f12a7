/*
 * Installs a list of dex files into the class loader that defined DexLoader, delegating to
 * SystemClassLoaderAdder.installDexes with srcDir/extractName as the extraction directory. It
 * returns true for an empty list, and false when that loader is null or installation throws.
 */
package com.alipay.dexpatch.patch;

import android.app.Application;

import com.alipay.dexpatch.SystemClassLoaderAdder;
import com.alipay.dexpatch.util.DPLogger;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.List;

public class DexLoader {
    public static boolean loadDPJars(Application app, List<File> dexFiles, String srcDir, String extractName, boolean extraFlag) {
        if (dexFiles.isEmpty()) {
            DPLogger.w("DexP.DexLoader", "loadDPJars: there is no dex to load");
            return true;
        }
        // The patch dexes are added to the loader that defined this class, cast to PathClassLoader
        // for installDexes.
        PathClassLoader targetClassLoader = (PathClassLoader) DexLoader.class.getClassLoader();
        if (targetClassLoader != null) {
            DPLogger.i("DexP.DexLoader", "loadDPJars: classloader=" + targetClassLoader.toString());
        } else {
            DPLogger.e("DexP.DexLoader", "loadDPJars: got empty target classloader");
            return false;
        }

        File extractToDir = new File(srcDir + "/" + extractName);
        try {
            SystemClassLoaderAdder.installDexes(app, targetClassLoader, extractToDir, dexFiles, true, extraFlag);
        } catch (Throwable e) {
            DPLogger.printStackTrace("DexP.DexLoader", e, "loadDPJars: install dex exception");
            return false;
        }
        return true;
    }
}
