/*
 * Swaps the application's PathClassLoader for an NClassLoader that owns a copy of the original
 * DexPathList, then points the framework's references at it. inject first calls
 * createPatchedLoader, which clones the origin loader's dex and native-library paths into a list
 * bound to the new loader and repoints the original list's definingContext. Only then does inject
 * call replaceContextClassLoader. findClass sends the dexpatch package, the Application class
 * prefix and classes the context names to the origin loader. Other classes come from the cloned
 * list, falling back to the origin loader on Android Q and later.
 */
package com.alipay.dexpatch;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.alipay.dexpatch.util.DPReflectUtil;
import com.alipay.dexpatch.util.DPSystemUtil;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A class loader built on a cloned DexPathList of the original application class loader.
 */
public class NClassLoader extends PathClassLoader {
    /**
     * The replaced loader; findClass reaches it only through explicit loadClass calls, since the
     * parent chain skips it.
     */
    private final PathClassLoader originLoader;
    private static String packageName = "";

    private final DexPatchContext patchContext;
    /**
     * Null when the application is a plain Application, which turns off the prefix check in
     * findClass.
     */
    private String applicationClassName;
    /**
     * The original DexPathList, stored by createPatchedLoader after its definingContext was
     * pointed at the new loader.
     */
    private static Object originPathList;

    /**
     * Static and set by every constructor from DPSystemUtil; decides whether a miss in findClass
     * falls back to the origin loader.
     */
    private static boolean afterAndroidQ = false;

    private NClassLoader(String dexPath, PathClassLoader originClassloader, Application application,
                         DexPatchContext context) {
        // The parent is the origin loader's parent, so parent-first lookup bypasses the origin
        // loader and the path list starts empty until createPatchedLoader replaces it.
        super(dexPath, originClassloader.getParent());
        originLoader = originClassloader;
        String className = application.getClass().getName();
        if (className != null && !className.equals(Application.class.getName())) {
            applicationClassName = className;
        }
        patchContext = context;
        afterAndroidQ = DPSystemUtil.isAfterAndroidQ();
        packageName = application.getPackageName();
    }

    /**
     * Replaces the loader in the base context's mClassLoader (failure ignored), in the
     * mPackageInfo object's mClassLoader, in Resources and its drawable inflater, then on the
     * current thread. Any later failure is thrown and leaves the steps already done in place.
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
        // The inflater field may hold null; it is then left alone.
        if (null != mDrawableInflaterObj) {
            Field mClassLoaderField2 = DPReflectUtil.findField(mDrawableInflaterObj, "mClassLoader");
            mClassLoaderField2.set(mDrawableInflaterObj, classLoader);
        }

        Thread.currentThread().setContextClassLoader(classLoader);
    }

    /**
     * Builds a new DexPathList through its (ClassLoader, String, String, File) constructor from
     * the original's dex file names and native library directories, each joined with
     * File.pathSeparator. Example: elements for a.apk, one with no DexFile, and b.apk give
     * "a.apk:b.apk" where the separator is a colon.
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

            // The flag puts separators only between entries, never before the first.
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

        // The last argument, the optimized directory, is passed as null.
        return DPReflectUtil.findConstructor(sourceDexPathList,
                new Class[] { ClassLoader.class, String.class, String.class, File.class }).newInstance(loader,
                        dexPath, libraryPath, null);
    }

    //克隆原DexPathList，生成新的ClassLoader
    private static NClassLoader createPatchedLoader(PathClassLoader originLoader, Application application,
                                                    DexPatchContext context) throws Exception {
        // Built with an empty path first, because the cloned list needs this loader as its owner
        // before it can replace the empty pathList.
        NClassLoader classLoader = new NClassLoader("", originLoader, application, context);

        Field pathListField = DPReflectUtil.findField(originLoader, "pathList");
        Object sourceDexPathList = pathListField.get(originLoader);
        Object dexPathList = cloneDexPathList(sourceDexPathList, classLoader);
        pathListField.set(classLoader, dexPathList);

        //替换definingContext
        Field definingContextField = DPReflectUtil.findField(sourceDexPathList, "definingContext");
        // The original list now names the new loader as its defining context, so classes it still
        // defines are attributed to the new loader.
        definingContextField.set(sourceDexPathList, classLoader);
        originPathList = sourceDexPathList;
        return classLoader;

    }

    /**
     * 创建新的ClassLoader并替换Android系统的引用
     */
    public static NClassLoader inject(PathClassLoader originLoader, Application application,
                                      DexPatchContext patchContext) throws Exception {
        // Creation happens before any framework reference changes, so a failure while cloning
        // leaves the application on its original loader.
        NClassLoader nClassLoader = createPatchedLoader(originLoader, application, patchContext);
        replaceContextClassLoader(application, nClassLoader);
        return nClassLoader;
    }

    @Override
    public Class<?> findClass(String className) throws ClassNotFoundException {
        // Classes of this package always come from the origin loader, so the patch code that is
        // running and the code it loads share one copy.
        if (className != null && className.startsWith("com.alipay.dexpatch.")) {
            return originLoader.loadClass(className);
        }

        // Loader for application self
        if (applicationClassName != null && className != null && className.startsWith(applicationClassName)) {
            // A prefix match, so the Application's inner classes and similarly named classes also
            // go to the origin loader.
            return originLoader.loadClass(className);
        }

        // Loader for delegation list
        if (patchContext != null) {
            // The context's delegation list is asked with CL_TYPE_SYSTEM.
            if (patchContext.loadByOriginClassLoader(DexPatchContext.CL_TYPE_SYSTEM, className)) {
                return originLoader.loadClass(className);
            }
        }
        Class<?> result ;
        // From Android Q on, a class missing from the cloned list is looked up in the origin
        // loader; before Q the ClassNotFoundException propagates.
        if (afterAndroidQ) {
            try{
                result = super.findClass(className);
            } catch (ClassNotFoundException e) {
                result = originLoader.loadClass(className);
            }
        } else {
            result = super.findClass(className);
        }
        return result;
    }

    @Override
    public String findLibrary(String name) {
        // Resolves against the native library directories copied into the cloned list.
        return super.findLibrary(name);
    }
}
