/*
 * Adds a patch zip's dex to the application by installing a plain delegate PathClassLoader in
 * place of the original one, with a PNClassLoader as the delegate's parent. createPatchedLoader
 * gives the delegate a clone of the original DexPathList without entries under the application's
 * own package path. It then merges in dex elements made from the zip, and only after that sets the
 * parent. inject installs the delegate, not the PNClassLoader, and registers the zip for profiling
 * from API 26 until before Android Q. Because the delegate asks its parent first,
 * PNClassLoader.findClass decides which classes go to the origin loader.
 */
package com.alipay.dexpatch;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPReflectUtil;
import com.alipay.dexpatch.util.DPSystemUtil;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PNClassLoader extends PathClassLoader {
    /**
     * The replaced loader, reached only through explicit loadClass calls in findClass.
     */
    private final PathClassLoader originLoader;
    /**
     * Static: the constructor stores the package name here, and cloneDexPathList reads it to drop
     * the application's own dex entries.
     */
    private static String packageName = "";

    private final DexPatchContext patchContext;

    /**
     * Null for a plain Application, which disables the prefix check in findClass.
     */
    private String applicationClassName;
    /**
     * The loader that inject returns and installs; its parent is this PNClassLoader.
     */
    private PathClassLoader delegateLoader = null;
    /**
     * The delegate's findClass, found reflectively so it can be called directly on Android Q and
     * later.
     */
    private Method findClassMethod = null;
    /**
     * The original DexPathList, whose definingContext now points at the delegate.
     */
    private static Object originPathList;

    /**
     * Static and rewritten by each constructor; it picks the findClass path and gates
     * registerSecondaryDex.
     */
    private static boolean afterAndroidQ = false;

    private PNClassLoader(String dexPath, PathClassLoader originClassloader, PathClassLoader delegateClassloader,
                          Application application, DexPatchContext context) {
        // An empty path and the origin loader's parent: this loader holds no dex itself, and its
        // own parent chain bypasses the origin loader.
        super(dexPath, originClassloader.getParent());
        originLoader = originClassloader;
        String className = application.getClass().getName();
        if (className != null && !className.equals(Application.class.getName())) {
            applicationClassName = className;
        }
        patchContext = context;
        afterAndroidQ = DPSystemUtil.isAfterAndroidQ();
        packageName = application.getPackageName();
        delegateLoader = delegateClassloader;
        try {
            findClassMethod = DPReflectUtil.findMethod(delegateLoader, "findClass", String.class);
        } catch (Throwable e) {
            // findClassMethod stays null; findClass falls back to the origin loader
        }
    }

    /**
     * The same replacement sequence as in NClassLoader: base context (failure ignored),
     * mPackageInfo, Resources and its drawable inflater, then the thread; later failures are
     * thrown with earlier changes kept.
     */
    private static void replaceContextClassLoader(Application application, ClassLoader classLoader) throws Exception {
        Field mBase = DPReflectUtil.findField(application, "mBase");
        Context sysContext = (Context) mBase.get(application);
        try {
            Field mClassLoaderField = DPReflectUtil.findField(sysContext, "mClassLoader");
            mClassLoaderField.set(sysContext, classLoader);

        } catch (Throwable e) {
            //设置失败时忽略，继续替换其余引用
        }

        Field mPackageInfo = DPReflectUtil.findField(sysContext, "mPackageInfo");
        Object packageInfo = mPackageInfo.get(sysContext);
        Field mClassLoaderField = DPReflectUtil.findField(packageInfo, "mClassLoader");
        mClassLoaderField.set(packageInfo, classLoader);

        Resources resources = application.getResources();
        Field mClassLoaderFieldForResources = DPReflectUtil.findField(resources, "mClassLoader");
        mClassLoaderFieldForResources.set(resources, classLoader);
        Field mDrawableInflaterField = DPReflectUtil.findField(resources, "mDrawableInflater");
        Object mDrawableInflaterObj = mDrawableInflaterField.get(resources);
        if (null != mDrawableInflaterObj) {
            Field mClassLoaderField2 = DPReflectUtil.findField(mDrawableInflaterObj, "mClassLoader");
            mClassLoaderField2.set(mDrawableInflaterObj, classLoader);
        }

        Thread.currentThread().setContextClassLoader(classLoader);
    }

    /**
     * Clones the original DexPathList for the given loader through the (ClassLoader, String,
     * String, File) constructor. It joins the kept dex file names and the native library
     * directories with File.pathSeparator and passes null as the last argument.
     */
    private static Object cloneDexPathList(Object sourceDexPathList, ClassLoader loader) throws Exception {

        Field dexElementsField = DPReflectUtil.findField(sourceDexPathList, "dexElements");
        Object[] originDexElements = (Object[]) dexElementsField.get(sourceDexPathList);

        Field nativeLibraryDirectoriesField = DPReflectUtil.findField(sourceDexPathList,
                "nativeLibraryDirectories");
        List<File> sourceNativeLibraries = (List<File>) nativeLibraryDirectoriesField
                .get(sourceDexPathList);

        StringBuilder dexPathStr = new StringBuilder();
        //dex element path strings
        Class<?> elementType = originDexElements.getClass().getComponentType();

        Field dexFileField = DPReflectUtil.findField(elementType, "dexFile");
        boolean firstDexFile = true;
        for (Object dexElement : originDexElements) {
            DexFile dexFile = (DexFile) dexFileField.get(dexElement);
            if (null == dexFile) {
                continue;
            }

            String dexFileName = dexFile.getName();
            // Example: with package com.example.app, a dex named
            // /data/app/com.example.app-1/base.apk contains "/com.example.app" and is left out; if
            // every entry is left out, the dex path is empty.
            if (dexFileName.contains("/" + packageName)) {
                // skip dex files under the application's own package path
                DPLogger.i("DexP.PNClassLoader",
                        "recreateDexPathList ignore dexFileName=" + dexFileName);
                continue;
            }

            // The flag puts separators only between kept entries, so skipped ones leave no stray
            // separator.
            if (firstDexFile) {
                firstDexFile = false;
            } else {
                dexPathStr.append(File.pathSeparator);
            }
            dexPathStr.append(dexFile.getName());
        }
        String dexPath = dexPathStr.toString();

        //native lib paths
        StringBuilder libPathStr = new StringBuilder();
        boolean first = true;
        for (File file : sourceNativeLibraries) {
            if (null == file) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                libPathStr.append(File.pathSeparator);
            }

            libPathStr.append(file.getAbsolutePath());
        }
        String libraryPath = libPathStr.toString();

        return DPReflectUtil.findConstructor(sourceDexPathList,
                new Class[] { ClassLoader.class, String.class, String.class, File.class }).newInstance(loader,
                        dexPath, libraryPath, null);
    }

    //克隆原DexPathList到delegate ClassLoader，并追加补丁dex
    private static PathClassLoader createPatchedLoader(PathClassLoader originLoader, Application application,
                                                       DexPatchContext context, File zipFile, File odexFile)
            throws Exception {
        // Empty path and null parent; the real parent can only be set once the PNClassLoader
        // exists, which happens at the end.
        PathClassLoader delegateLoader = new PathClassLoader("", null);

        // Must run before cloneDexPathList, because this constructor sets the static packageName
        // that the filter reads.
        PNClassLoader classLoader = new PNClassLoader("", originLoader, delegateLoader, application, context);

        Field pathListField = DPReflectUtil.findField(originLoader, "pathList");
        Object sourceDexPathList = pathListField.get(originLoader);
        // The clone is bound to the delegate, so classes from the original paths are defined by
        // the delegate.
        Object dexPathList = cloneDexPathList(sourceDexPathList, delegateLoader);
        pathListField.set(delegateLoader, dexPathList);

        //替换definingContext
        Field definingContextField = DPReflectUtil.findField(sourceDexPathList, "definingContext");
        // The original list now names the delegate as its defining context.
        definingContextField.set(sourceDexPathList, delegateLoader);

        // The zip's canonical path goes to makeDexElements with odexFile as the optimized
        // directory; a failure here throws before the parent is set.
        expandDexElements(delegateLoader, zipFile.getCanonicalPath(), odexFile);

        //设置delegate classloader的parent为PNClassLoader
        Field parentField = DPReflectUtil.findField(delegateLoader, "parent");
        // Set last: the delegate asks this PNClassLoader first, and on a miss searches its own
        // cloned and patch elements.
        parentField.set(delegateLoader, classLoader);
        originPathList = sourceDexPathList;
        return delegateLoader;

    }

    public static PathClassLoader inject(PathClassLoader originLoader, Application application,
                                         DexPatchContext patchContext, File zipFile, File odexFile) throws Exception {
        // The delegate is fully built before the framework references are replaced; profiling
        // registration uses the zip's path as given, not its canonical form.
        PathClassLoader classLoader = createPatchedLoader(originLoader, application, patchContext, zipFile, odexFile);
        replaceContextClassLoader(application, classLoader);
        registerSecondaryDex(zipFile.getPath());

        return classLoader;
    }

    @Override
    public Class<?> findClass(String className) throws ClassNotFoundException {
        if (className != null && className.startsWith("com.alipay.dexpatch.")) {
            // Patch framework classes always come from the origin loader.
            return originLoader.loadClass(className);
        }

        //用于查找主工程Application类的classloader
        if (applicationClassName != null && className != null && className.startsWith(applicationClassName)) {
            // A prefix match, so the Application class and names that start with it go to the
            // origin loader.
            return originLoader.loadClass(className);
        }

        // Loader for delegation list
        if (patchContext != null) {
            // Classes listed by the context are asked with CL_TYPE_SYSTEM and taken from the
            // origin loader.
            if (patchContext.loadByOriginClassLoader(DexPatchContext.CL_TYPE_SYSTEM, className)) {
                return originLoader.loadClass(className);
            }
        }
        Class<?> result;
        if (afterAndroidQ) {
            try {
                // Calls the delegate's findClass directly, searching its cloned and patch
                // elements; any exception, including a wrapped ClassNotFoundException or a null
                // findClassMethod, sends the lookup to the origin loader.
                result =(Class<?>) findClassMethod.invoke(delegateLoader, className);
            } catch (Exception e){
                result = originLoader.loadClass(className);
            }
        } else {
            // This loader's own path list is empty, so this throws ClassNotFoundException, and the
            // delegate, after its parent fails, searches its own elements.
            result = super.findClass(className);
        }
        return result;
    }

    @Override
    public String findLibrary(String name) {
        return super.findLibrary(name);
    }

    private static void registerSecondaryDex(String dexPath) {
        // Runs only from API 26 until before Android Q; otherwise it returns without registering.
        if (Build.VERSION.SDK_INT >= 26 && !afterAndroidQ) {
            try {
                Class<?> dexLoadReporCls = Class.forName("android.app.DexLoadReporter");
                Method getMethod = DPReflectUtil.findMethod(dexLoadReporCls, "getInstance");

                // getInstance is static, so the receiver is null.
                Object dexLoadReporObj = getMethod.invoke(null, null);

                Method registerMethod = DPReflectUtil.findMethod(dexLoadReporObj,
                        "registerSecondaryDexForProfiling", String.class, String[].class);
                // The zip path is passed both as the path and as the array's only element.
                registerMethod.invoke(dexLoadReporObj, dexPath, new String[] { dexPath });
            } catch (Throwable e) {
                // Registration failures are logged and swallowed, so injection still succeeds.
                DPLogger.printStackTrace("DexP.PNClassLoader", e, "exception");
            }
        } else {
            return;
        }
    }

    /**
     * Builds dex elements for the single file through makeDexElements and merges them into the
     * loader's dexElements with DPReflectUtil.expandFieldArray. Afterwards it logs and throws the
     * first IOException collected by makeDexElements, after the merge has already happened.
     */
    private static void expandDexElements(ClassLoader currentClassLoader, String file, File odexFile)
            throws Exception {
        Field pathListField = DPReflectUtil.findField(currentClassLoader, "pathList");

        Object pathList = pathListField.get(currentClassLoader);
        ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
        {
            ArrayList<File> filesList = new ArrayList<File>();
            File f = new File(file);
            filesList.add(f);

            Object[] newDexEls = null;

            newDexEls = invokeMakeDexElements(pathList, filesList, odexFile,
                    suppressedExceptions, currentClassLoader);
            DPReflectUtil.expandFieldArray(pathList, "dexElements", newDexEls);

        }

        if (suppressedExceptions.size() > 0) {
            for (IOException e : suppressedExceptions) {
                DPLogger.printStackTrace("DexP.PNClassLoader", e,
                        "Exception in makeDexElements");
                throw e;
            }
        }
    }

    private static Object[] invokeMakeDexElements(Object pathList, ArrayList<File> filesList,
                                                  File odexFile, ArrayList<IOException> suppressedExceptions,
                                                  ClassLoader currentClassLoader) throws Exception {
        Method makeDexElements = null;
        try {
            // Looks up the four-argument form (List, File, List, ClassLoader); a
            // NoSuchMethodException is only logged here.
            makeDexElements = DPReflectUtil.findMethod(pathList, "makeDexElements", List.class,
                    File.class, List.class, ClassLoader.class);
        } catch (NoSuchMethodException e) {
            DPLogger.e("DexP.PNClassLoader",
                    "NoSuchMethodException: makeDexElements(List,File,List,ClassLoader) failure");
        }
        // Returns the new elements; IOExceptions for individual files are added to
        // suppressedExceptions rather than thrown.
        return (Object[]) makeDexElements.invoke(pathList, filesList, odexFile,
                suppressedExceptions, currentClassLoader);
    }

}
