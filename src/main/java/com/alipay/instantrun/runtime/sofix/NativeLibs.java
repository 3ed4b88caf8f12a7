/*
 * Changes a class loader's native library search path through reflection. One method puts the
 * given directories in front, and the other removes them. Both fetch the pathList object from
 * BaseDexClassLoader, then its nativeLibraryDirectories. On API 23+ that list is edited in place
 * and nativeLibraryPathElements is rebuilt with splitPaths and makePathElements. Below API 23 a
 * new File[] replaces the field. Any Throwable is logged and turns into a false return.
 */
package com.alipay.instantrun.runtime.sofix;

import android.os.Build;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.ReflectUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * native libs utils
 */
public class NativeLibs {

    public static final String TAG = "IR.NativeLibs";

    /**
     * These strings must match the platform's hidden field and method names exactly, since each
     * one is looked up by name.
     */
    public static final String FIELD_PATH_LIST = "pathList";
    public static final String FIELD_LIBRARY_PATH_ELEMENTS = "libraryPathElements";
    public static final String FIELD_NATIVE_LIBRARY_PATH_ELEMENTS = "nativeLibraryPathElements";
    public static final String FIELD_NATIVE_LIBRARY_DIRECTORIES = "nativeLibraryDirectories";

    public static final String METHOD_SPLIT_PATHS = "splitPaths";
    public static final String METHOD_MAKE_PATH_ELEMENTS = "makePathElements";

    public static final String CLASS_DALVIK_SYSTEM_BASE_DEX_CLASS_LOADER = "dalvik.system.BaseDexClassLoader";

    /**
     * Returns true once the loader fields are updated. The result order differs by API level:
     * adding ["a","b"] gives [b, a, original...] on 23+, because each directory is inserted at
     * index 0 in turn, but gives [a, b, original...] below 23. Directories already present are
     * added again.
     */
    public static boolean addExtraNativeLibraryDirectories(ClassLoader classLoader, List<String> libraryDirectories) {
        try {
            Class<?> classBaseDexClassLoader  = Class.forName(
                    CLASS_DALVIK_SYSTEM_BASE_DEX_CLASS_LOADER);

            Object objectDexPathList = ReflectUtil.getFieldValue(classBaseDexClassLoader,
                    classLoader, FIELD_PATH_LIST);

            Class<?> classDexPathList = objectDexPathList.getClass();

            Object orgNativeLibraryDirectories = ReflectUtil.getFieldValue(classDexPathList,
                    objectDexPathList, FIELD_NATIVE_LIBRARY_DIRECTORIES);


            // API 23+ changed this type to List<File>
            if (Build.VERSION.SDK_INT >= 23) {
                List<File> libDirs = (List<File>) orgNativeLibraryDirectories;
                Log.d(TAG, StringUtil.collection2String(libDirs));
                for (String libDir : libraryDirectories) {
                    libDirs.add(0, new File(libDir));
                }
                Log.d(TAG, StringUtil.collection2String(libDirs));

                // rebuild the native path elements from the updated directories followed by the system library paths
                String javaLibraryPath = System.getProperty("java.library.path");
                // The system library paths are rebuilt from java.library.path and placed after the
                // loader's directories, so patched directories are searched first.
                List<File> additionalNativeLibraryPath = (List<File>) ReflectUtil.invokeMethod(classDexPathList,
                        METHOD_SPLIT_PATHS, new Class[]{String.class, boolean.class}, new Object[]{ javaLibraryPath, true });
                List<IOException> suppressedExceptions = new ArrayList<IOException>();

                additionalNativeLibraryPath.addAll(0, libDirs);

                Object[] dexPathNativeElements = null;
                // On API 26+ the one-argument makePathElements is tried first. If it is absent or
                // throws, dexPathNativeElements stays null and the three-argument form below is
                // used instead.
                if(Build.VERSION.SDK_INT >= 26) {
                    try {
                        dexPathNativeElements = (Object[]) ReflectUtil.invokeMethod(classDexPathList,
                                METHOD_MAKE_PATH_ELEMENTS, new Class[]{List.class}, new Object[]{ additionalNativeLibraryPath });
                    } catch (Throwable ex) {
                        ex.getStackTrace();
                    }
                }
                if(dexPathNativeElements == null) {
                    dexPathNativeElements = (Object[]) ReflectUtil.invokeMethod(classDexPathList,
                            METHOD_MAKE_PATH_ELEMENTS, new Class[]{List.class, File.class, List.class}
                            , new Object[]{ additionalNativeLibraryPath, null, suppressedExceptions });
                }
                // When makePathElements reports suppressed exceptions, nativeLibraryPathElements
                // is not written back, although nativeLibraryDirectories was already changed in
                // place; the method still returns true.
                if (!suppressedExceptions.isEmpty()) {
                    for(IOException ie : suppressedExceptions) {
                        ie.getStackTrace();
                    }
                } else {
                    ReflectUtil.setFieldValue(classDexPathList, objectDexPathList, FIELD_NATIVE_LIBRARY_PATH_ELEMENTS, dexPathNativeElements);
                    Log.d(TAG, StringUtil.array2String(dexPathNativeElements));
                }

            } else {
                // type : File[]

                File[] libDirs = (File[]) orgNativeLibraryDirectories;
                Log.d(TAG, StringUtil.array2String(libDirs));
                // Example: old [s1, s2] plus ["a"] gives a three-slot array [a, s1, s2].
                File[] newLibDirs = new File[libDirs.length + libraryDirectories.size()];
        
                // 原始数据移到尾部
                for (int i = 0; i < libraryDirectories.size(); i++) {
                    newLibDirs[i] = new File(libraryDirectories.get(i));
                }
                System.arraycopy(libDirs, 0, newLibDirs, libraryDirectories.size(), libDirs.length);

                libDirs = newLibDirs;

                // Below API 23 the field is replaced with a new array rather than mutated.
                ReflectUtil.setFieldValue(classDexPathList, objectDexPathList, FIELD_NATIVE_LIBRARY_DIRECTORIES, libDirs);
                Log.d(TAG, StringUtil.array2String(libDirs));

            }

            return true;
        } catch (Throwable ex) {
            Log.w(TAG, ex);
        }

        return false;
    }

    /**
     * Undoes the add method by removing each given directory. File.equals compares path names, so
     * the strings must match the ones used when adding. List.remove drops only the first match, so
     * a directory added twice remains once.
     */
    public static boolean reduceExtraNativeLibraryDirectories(ClassLoader classLoader, List<String> libraryDirectories) {
        try {
            Class<?> classBaseDexClassLoader  = Class.forName(
                    CLASS_DALVIK_SYSTEM_BASE_DEX_CLASS_LOADER);

            Object objectDexPathList = ReflectUtil.getFieldValue(classBaseDexClassLoader,
                    classLoader, FIELD_PATH_LIST);

            Class<?> classDexPathList = objectDexPathList.getClass();

            Object orgNativeLibraryDirectories = ReflectUtil.getFieldValue(classDexPathList,
                    objectDexPathList, FIELD_NATIVE_LIBRARY_DIRECTORIES);


            // API 23+ changed this type to List<File>
            if (Build.VERSION.SDK_INT >= 23) {
                List<File> libDirs = (List<File>) orgNativeLibraryDirectories;
                Log.d(TAG, StringUtil.collection2String(libDirs));
                for (String libDir : libraryDirectories) {
                    libDirs.remove(new File(libDir));
                }
                Log.d(TAG, StringUtil.collection2String(libDirs));

                // rebuild the native path elements from the remaining directories followed by the system library paths
                String javaLibraryPath = System.getProperty("java.library.path");
                List<File> additionalNativeLibraryPath = (List<File>) ReflectUtil.invokeMethod(classDexPathList,
                        METHOD_SPLIT_PATHS, new Class[]{String.class, boolean.class}, new Object[]{ javaLibraryPath, true });
                List<IOException> suppressedExceptions = new ArrayList<IOException>();

                // The given directories are removed again from the combined list, which also drops
                // a first matching entry that came from the system paths.
                additionalNativeLibraryPath.addAll(0, libDirs);

                for (String libDir : libraryDirectories) {
                    additionalNativeLibraryPath.remove(new File(libDir));
                }

                Object[] dexPathNativeElements = null;
                if(Build.VERSION.SDK_INT >= 26) {
                    try {
                        dexPathNativeElements = (Object[]) ReflectUtil.invokeMethod(classDexPathList,
                                METHOD_MAKE_PATH_ELEMENTS, new Class[]{List.class}, new Object[]{ additionalNativeLibraryPath });
                    } catch (Throwable ex) {
                        ex.getStackTrace();
                    }
                }
                if(dexPathNativeElements == null) {
                    dexPathNativeElements = (Object[]) ReflectUtil.invokeMethod(classDexPathList,
                            METHOD_MAKE_PATH_ELEMENTS, new Class[]{List.class, File.class, List.class}
                            , new Object[]{ additionalNativeLibraryPath, null, suppressedExceptions });
                }
                if (!suppressedExceptions.isEmpty()) {
                    for(IOException ie : suppressedExceptions) {
                        ie.getStackTrace();
                    }
                } else {
                    ReflectUtil.setFieldValue(classDexPathList, objectDexPathList, FIELD_NATIVE_LIBRARY_PATH_ELEMENTS, dexPathNativeElements);
                    Log.d(TAG, StringUtil.array2String(dexPathNativeElements));
                }

            } else {
                // type : File[]
                File[] libDirs = (File[]) orgNativeLibraryDirectories;
                // Arrays.asList returns a fixed-size list that rejects remove, so it is copied
                // into an ArrayList first.
                List<File> legacyLibDirs = new ArrayList<File>(Arrays.asList(libDirs));
                for (String libDir : libraryDirectories) {
                    legacyLibDirs.remove(new File(libDir));
                }
                File[] newLibDirs = legacyLibDirs.toArray(new File[0]);

                ReflectUtil.setFieldValue(classDexPathList, objectDexPathList, FIELD_NATIVE_LIBRARY_DIRECTORIES, newLibDirs);
                Log.d(TAG, StringUtil.array2String(newLibDirs));

            }

            return true;
        } catch (Throwable ex) {
            Log.w(TAG, ex);
        }

        return false;
    }

}
