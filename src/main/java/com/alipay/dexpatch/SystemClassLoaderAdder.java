/*
 * Installs extra dex files into an app's PathClassLoader so the loader can find their classes.
 * installDexes copies and orders the dex list, and on Android N and later it may swap in a
 * replacement loader from PNClassLoader or NClassLoader. Unless the single-dex PNClassLoader path
 * was taken, it then has the loader's pathList build new elements and merges them into its
 * dexElements field by reflection. V23 and V19 differ in which DexPathList factory method they
 * look up, and V23 falls back to V19's lookup; V14 and V4 use the two-argument factory and the
 * loader's own path fields. Helper failures reach the caller as the original throwable.
 */
package com.alipay.dexpatch;

import android.app.Application;
import android.os.Build;

import com.alipay.dexpatch.util.DPConstants;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPReflectUtil;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Class responsible for re-install patched dex files into PathClassLoader
 */
public class SystemClassLoaderAdder {
    private static final String TAG = "DexP.ClassLoaderAdder";

    /**
     * 安装Dex构建新的ClassLoader
     */
    public static void installDexes(Application context, PathClassLoader classLoader, File optimizedDirectory,
                                    List<File> extractedDexes, boolean useNClassLoader, boolean usePNClassLoader)
            throws Exception {
        // Does nothing when the list is empty. Otherwise the caller's list is left untouched and a
        // sorted copy is installed. The Application argument is only passed on to the PN/N loader
        // injection, so a caller that passes false for useNClassLoader may pass null, as
        // ContextImpl.customPatch does.
        DPLogger.i(TAG, "installDexes: dexOptDir: " + optimizedDirectory.getAbsolutePath() + ", dex size:" + extractedDexes.size());
        if (!extractedDexes.isEmpty()) {
            List<File> extractedDexesMutable = copyAndSortDexFiles(extractedDexes);
            int patchedSuccess = 0;
            // On Android N and later the loader may be replaced. The returned loader, not the
            // caller's, is the one that later receives the dex elements and is logged below.
            if (useNClassLoader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // With PNClassLoader and exactly one dex, that dex file and the optimized
                // directory go straight to the injected loader. patchedSuccess becomes 1, so the
                // element installation below is skipped.
                if (usePNClassLoader && extractedDexesMutable.size() == 1) {
                    // only used for the single dex case
                    classLoader = PNClassLoader.inject(classLoader, context,
                            DexPatchManager.getInstance().getDPContext(), extractedDexesMutable.get(0), optimizedDirectory);
                    patchedSuccess = 1;
                } else {
                    // NClassLoader.inject gets no dex list. The dexes are still added to the
                    // loader it returns, by the installation step below.
                    classLoader = NClassLoader.inject(classLoader, context, DexPatchManager.getInstance().getDPContext());
                }
            }
            if (patchedSuccess == 0) {
                try {
                    // V23+ handled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // API 23 and later go through DexPathList.makePathElements, with V23
                        // falling back to makeDexElements. Earlier versions go straight to
                        // makeDexElements.
                        V23.installDexElements(classLoader, extractedDexesMutable, optimizedDirectory);
                    } else {
                        // below V23 handled
                        V19.installDexElements(classLoader, extractedDexesMutable, optimizedDirectory);
                    }
                } catch (Throwable throwable) {
                    // sneakyThrow always throws, so this throw is never reached. It only lets the
                    // compiler see that the block ends here, while the original throwable, checked
                    // or not, propagates unwrapped.
                    throw SystemClassLoaderAdder.<RuntimeException>sneakyThrow(throwable);
                }
            }
            DPLogger.i(TAG, "installDexes: after loaded classloader: " + classLoader + ", dex size:" + extractedDexesMutable.size());
        }
    }

    // 不能修改传参，所以复制一份并且sort按某种规则
    private static List<File> copyAndSortDexFiles(List<File> extractedDexes) {
        // Orders the dexes so that names matching DPConstants.CLASS_N_PATTERN come first, ordered
        // by their number, and the rest follow in plain string order; a null entry sorts before
        // everything. Each name's match result is computed once into the map rather than on every
        // comparison, and a duplicate name just overwrites its entry with the same value.
        List<File> extractedDexesMutable = new ArrayList<>(extractedDexes);
        final Map<String, Boolean> matchesClassNPattern = new HashMap<>();
        for (File f : extractedDexesMutable) {
            String fName = f.getName();
            matchesClassNPattern.put(fName, DPConstants.CLASS_N_PATTERN.matcher(fName).matches());
        }
        Collections.sort(extractedDexesMutable, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Null entries are allowed: two nulls compare equal, and a null sorts ahead of any
                // file.
                if (f1 == null && f2 == null) {
                    return 0;
                } else if (f1 == null) {
                    return -1;
                } else if (f2 == null) {
                    return 1;
                }
                String dexName1 = f1.getName();
                String dexName2 = f2.getName();
                // Equal names return 0 before any parsing, and Collections.sort is stable, so
                // files with the same name keep their relative order.
                if (dexName1.equals(dexName2)) {
                    return 0;
                }
                // Every name was put in the map above, so these never unbox null.
                Boolean dexName1IsClassN = matchesClassNPattern.get(dexName1);
                Boolean dexName2IsClassN = matchesClassNPattern.get(dexName2);
                // Two matching names compare by the number between index 7 and the first dot. For
                // example, a matching classes.dex has its dot at index 7 and counts as 1, while
                // classes2.dex gives substring(7, 8) = "2". So classes.dex < classes2.dex <
                // classes10.dex, unlike string order, where "classes10" precedes "classes2".
                if (dexName1IsClassN && dexName2IsClassN) {
                    int dexName1Dot = dexName1.indexOf('.');
                    int dexName2Dot = dexName2.indexOf('.');
                    int dexName1No = 1;
                    int dexName2No = 1;
                    // classesN.dex，至少“classes”后面要有N，所以index要大于7
                    if (dexName1Dot > 7) {
                        String dexName1No_s = dexName1.substring(7, dexName1Dot);
                        // parseInt throws NumberFormatException if the text between index 7 and
                        // the dot is not a number, which aborts the whole sort. Only names that
                        // matched the pattern reach this line.
                        dexName1No = Integer.parseInt(dexName1No_s);
                    }
                    if (dexName2Dot > 7) {
                        String dexName2No_s = dexName2.substring(7, dexName2Dot);
                        dexName2No = Integer.parseInt(dexName2No_s);
                    }
                    if (dexName1No == dexName2No) {
                        return 0;
                    } else if (dexName1No < dexName2No) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
                // Exactly one side matches, and the matching name sorts first. So matching names
                // always precede all other dex names.
                if (dexName1IsClassN) {
                    return -1;
                }
                if (dexName2IsClassN) {
                    return 1;
                }
                // Neither name matches, so lexicographic String order decides.
                return dexName1.compareTo(dexName2);
            }
        });
        return extractedDexesMutable;
    }

    // rethrows the original throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Type erasure makes the cast to T a no-op, so the exact throwable object is rethrown
        // unwrapped even if it is checked. The RuntimeException return type only lets a caller
        // write throw in front of the call.
        throw (T) throwable;
    }

    /**
     * Installer for platform versions 23.
     */
    private static final class V23 {
        /**
         * Reads the loader's pathList field (the DexPathList held by BaseDexClassLoader), builds
         * elements for the files and merges them into pathList.dexElements. The merge happens
         * before the suppressed IOExceptions are examined, so dexes that did load stay installed
         * when another failed; only the first recorded IOException is then logged and thrown.
         */
        static void installDexElements(ClassLoader loader, List<File> extractedDexes,
                                       File optimizedDirectory)
                throws Throwable {
            Object dexPathList = DPReflectUtil.findField(loader, "pathList").get(loader);
            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            // A fresh ArrayList is passed because the platform method is looked up with either
            // List or ArrayList parameter types, and an ArrayList fits both.
            Object[] newDexElements = makePathElementsWithErrors(
                    dexPathList,
                    new ArrayList<File>(extractedDexes),
                    optimizedDirectory,
                    suppressedExceptions
            );
            DPReflectUtil.expandFieldArray(dexPathList, "dexElements", newDexElements);
            if (suppressedExceptions.size() > 0) {
                for (IOException e : suppressedExceptions) {
                    DPLogger.printStackTrace(TAG, e, "Exception in makePathElement");
                    throw e;
                }
            }
        }

        /**
         * A wrapper around
         * {@code dalvik.system.DexPathList#makePathElements}.
         */
        private static Object[] makePathElementsWithErrors(
                Object dexPathList, ArrayList<File> files, File optimizedDirectory,
                ArrayList<IOException> suppressedExceptions)
                throws Throwable {
            // Tries makePathElements(List, File, List) first and makePathElements(ArrayList, File,
            // ArrayList) second. If neither exists, it delegates to V19's makeDexElements lookup
            // with the same suppressedExceptions list, which installDexElements inspects
            // afterwards.
            Method findMethod = null;
            try {
                findMethod = DPReflectUtil.findMethod(dexPathList, "makePathElements",
                        List.class, File.class, List.class);
            } catch (NoSuchMethodException e) {
                DPLogger.e(TAG, "NoSuchMethodException: makePathElements(List,File,List) failure");
                try {
                    findMethod = DPReflectUtil.findMethod(dexPathList, "makePathElements",
                            ArrayList.class, File.class, ArrayList.class);
                } catch (NoSuchMethodException e2) {
                    DPLogger.e(TAG, "NoSuchMethodException: makeDexElements(ArrayList,File,ArrayList) failure");
                    try {
                        DPLogger.e(TAG, "NoSuchMethodException: try use v19 instead");
                        // Last fallback: the makeDexElements variants. A NoSuchMethodException
                        // from there is logged under its own message and rethrown, and it reaches
                        // installDexes.
                        return V19.makeDexElementsWithErrors(dexPathList, files, optimizedDirectory, suppressedExceptions);
                    } catch (NoSuchMethodException e3) {
                        DPLogger.e(TAG, "NoSuchMethodException: makeDexElements(List,File,List) failure");
                        throw e3;
                    }
                }
            }
            // The files, the directory and the exception list are passed in the order that both
            // three-parameter signatures declare. The result is the new element array to be
            // merged.
            return (Object[]) findMethod.invoke(dexPathList, files, optimizedDirectory, suppressedExceptions);
        }
    }

    /**
     * Installer for platform versions below 23.
     */
    private static final class V19 {
        /**
         * Same flow as V23.installDexElements, but the elements come from
         * DexPathList.makeDexElements. Elements are merged before any suppressed IOException is
         * checked, and only the first one is logged and thrown.
         */
        static void installDexElements(ClassLoader loader, List<File> extractedDexes,
                                       File optimizedDirectory)
                throws Throwable {
            Object dexPathList = DPReflectUtil.findField(loader, "pathList").get(loader);
            ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
            Object[] newDexElements = makeDexElementsWithErrors(
                    dexPathList,
                    new ArrayList<File>(extractedDexes),
                    optimizedDirectory,
                    suppressedExceptions
            );
            DPReflectUtil.expandFieldArray(dexPathList, "dexElements", newDexElements);
            if (suppressedExceptions.size() > 0) {
                for (IOException e : suppressedExceptions) {
                    DPLogger.printStackTrace(TAG, e, "Exception in makeDexElement");
                    throw e;
                }
            }
        }

        /**
         * A wrapper around
         * {@code dalvik.system.DexPathList#makeDexElements}.
         */
        private static Object[] makeDexElementsWithErrors(
                Object dexPathList, ArrayList<File> files, File optimizedDirectory,
                ArrayList<IOException> suppressedExceptions)
                throws Throwable {
            // Tries makeDexElements(ArrayList, File, ArrayList) before makeDexElements(List, File,
            // List). If neither exists, the NoSuchMethodException propagates to the caller, which
            // for V23 is its final fallback.
            Method findMethod = null;
            try {
                findMethod = DPReflectUtil.findMethod(dexPathList, "makeDexElements",
                        ArrayList.class, File.class, ArrayList.class);
            } catch (NoSuchMethodException e) {
                DPLogger.e(TAG, "NoSuchMethodException: makeDexElements(ArrayList,File,ArrayList) failure");
                try {
                    findMethod = DPReflectUtil.findMethod(dexPathList, "makeDexElements",
                            List.class, File.class, List.class);
                } catch (NoSuchMethodException e2) {
                    DPLogger.e(TAG, "NoSuchMethodException: makeDexElements(List,File,List) failure");
                    throw e2;
                }
            }
            return (Object[]) findMethod.invoke(dexPathList, files, optimizedDirectory, suppressedExceptions);
        }
    }

    /**
     * Installer that calls {@code DexPathList#makeDexElements(ArrayList, File)}.
     */
    private static final class V14 {
        /**
         * Installs with no suppressed-exception list. The two-argument makeDexElements(ArrayList,
         * File) is looked up directly, so a missing signature or a load failure surfaces as the
         * thrown exception, and in that case nothing is merged into dexElements.
         */
        static void installDexElements(ClassLoader loader, List<File> extractedDexes,
                                       File optimizedDirectory)
                throws Throwable {
            Object dexPathList = DPReflectUtil.findField(loader, "pathList").get(loader);
            ArrayList<File> files = new ArrayList<File>(extractedDexes);
            Object[] newDexElements = invokeMakeDexElements(dexPathList, files, optimizedDirectory);
            DPReflectUtil.expandFieldArray(dexPathList, "dexElements", newDexElements);
        }

        /**
         * A wrapper around {@code dalvik.system.DexPathList#makeDexElements}.
         */
        private static Object[] invokeMakeDexElements(Object dexPathList, ArrayList<File> files,
                                                      File optimizedDirectory)
                throws Throwable {
            Method findMethod = DPReflectUtil.findMethod(dexPathList, "makeDexElements",
                    ArrayList.class, File.class);
            return (Object[]) findMethod.invoke(dexPathList, files, optimizedDirectory);
        }
    }

    /**
     * Installer that extends the path fields of the class loader itself.
     */
    private static final class V4 {
        /**
         * Works on the loader's own fields instead of a pathList. It appends each dex to the
         * colon-separated path string and extends the parallel mPaths, mFiles, mZips and mDexs
         * arrays, which hold one entry per dex at the same index.
         */
        static void installToPathField(ClassLoader classLoader,
                                       List<File> extractedDexes,
                                       File optimizedDirectory)
                throws Throwable {

            final int N = extractedDexes.size();
            final Field pathField = DPReflectUtil.findField(classLoader, "path");
            // The current path stays as the prefix, so existing entries keep their place ahead of
            // the new ones. For example, "base" with two dexes p1 and p2 becomes "base:p1:p2".
            StringBuilder pathBuilder = new StringBuilder((String) pathField.get(classLoader));
            String mPaths[] = new String[N];
            File mFiles[] = new File[N];
            ZipFile mZips[] = new ZipFile[N];
            DexFile mDexs[] = new DexFile[N];
            final ListIterator<File> iterator = extractedDexes.listIterator();
            while (iterator.hasNext()) {
                File extractedDex = iterator.next();
                String path = extractedDex.getAbsolutePath();
                pathBuilder.append(':').append(path);
                // previousIndex, read right after next(), is the index of the file just returned.
                // So entries land at 0..N-1 in list order.
                int index = iterator.previousIndex();
                mPaths[index] = path;
                mFiles[index] = extractedDex;
                // Every ZipFile and DexFile is opened before any loader field is changed, so an
                // IOException here leaves the loader's fields as they were.
                mZips[index] = new ZipFile(extractedDex);
                // The optimized output path is derived by DPFileUtil.getOptimizedPathFor from the
                // dex file and optimizedDirectory.
                mDexs[index] = DexFile.loadDex(path,
                        DPFileUtil.getOptimizedPathFor(extractedDex, optimizedDirectory),
                        0);
            }

            // The path string and the first three arrays are always extended. Only the mDexs
            // expansion may fail; that failure is logged, and the other fields stay extended.
            pathField.set(classLoader, pathBuilder.toString());
            DPReflectUtil.expandFieldArray(classLoader, "mPaths", mPaths);
            DPReflectUtil.expandFieldArray(classLoader, "mFiles", mFiles);
            DPReflectUtil.expandFieldArray(classLoader, "mZips", mZips);
            try {
                DPReflectUtil.expandFieldArray(classLoader, "mDexs", mDexs);
            } catch (Throwable throwable) {
                // Ignored.
                DPLogger.printStackTrace(TAG, throwable, "V4: expandFieldArray mDexs error");
            }
        }
    }
}
