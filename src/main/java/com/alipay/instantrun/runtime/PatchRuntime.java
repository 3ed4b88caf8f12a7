/*
 * Installs one named patch into the running app and, where possible, removes it again. Resource,
 * native-library and Java parts are handled in that order inside installPatch, and the outcome is
 * cached so repeated calls return the first result. Java patching reads a generated
 * PatchesInfoImpl class from each patch package. It then either puts a redirect object into a
 * static ChangeQuickRedirect field of each patched class, or registers per-method interceptors
 * with the IR context. Rollback clears those fields and unregisters the interceptors. A shared
 * mAOPWorking flag gates every interceptor, so dispatch stops as soon as rollback begins.
 */
package com.alipay.instantrun.runtime;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchedClassInfo;
import com.alipay.instantrun.PatchesInfo;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.runtime.sofix.NativeLibs;
import com.alipay.instantrun.runtime.sofix.SoHelper;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.ReflectUtil;
import com.alipay.instantrun.utils.ToolsUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance is tied to a single (patch, patchName, classLoader) triple, which isMyself checks
 * by identity. It keeps the state needed to undo its own work: fixed .so directories, the patch
 * class loader and the registered interceptors.
 */
public class PatchRuntime {
    /**
     * Appended to each patch package name to form the class that lists patched classes; for
     * example, package "a.b" gives "a.b.PatchesInfoImpl".
     */
    private static final String PPN_SUFFIX  = ".PatchesInfoImpl";
    private static final String TAG         = "IR.PatchRuntime";
    /**
     * ERROR and SUCCESS occupy different bits (1 and 16), so rollback can OR per-package results
     * and still test for the error bit.
     */
    private static final int    ERROR       = 1;
    private static final int    SUCCESS     = 16;
    /**
     * Package names read once from the patch in the constructor; each one must contain a
     * PatchesInfoImpl class, and an empty set makes both patchJava and rollback fail.
     */
    private final Set<String>   mPatchesInfoImplPackages;
    private final Patch         mPatch;
    private final String        mPatchName;
    private final ClassLoader   mClassLoader;
    private final File          mLibDir;
    private final File          mResDir;
    private final IRContext     mIRContext;
    /**
     * Library directories added by the last successful patchSo, kept so rollbackSo can remove
     * exactly those when Java patching fails afterwards.
     */
    private final List<String>  mFixedSoPathList;
    /**
     * Created lazily by patchJava or rollback from mPatch and the host class loader, then reused
     * for every later load.
     */
    private DexClassLoader      mPatchClassLoader;
    /**
     * After the first install attempt this holds ERROR or SUCCESS and is never reset, so
     * installPatch runs its work at most once per instance.
     */
    private int                 mInstallResult;    // 0 means not installed yet

    /**
     * 方法拦截是否启用
     */
    private boolean mAOPWorking = false;

    /**
     * 记录运行时方法拦截相关信息，用于回滚
     */
    private Map<Member, MethodInterceptor> mMethodInterceptorMap = new ConcurrentHashMap<Member, MethodInterceptor>();

    /**
     * Only stores its inputs and reads package names and the IR context; no patch content is
     * loaded here.
     */
    public PatchRuntime(Patch patch,  String patchName, ClassLoader classLoader,  File libDir, File resDir) {
        this.mInstallResult = 0;
        this.mPatch = patch;
        this.mPatchName = patchName;
        this.mClassLoader = classLoader;
        this.mPatchesInfoImplPackages = patch.getPatchPackageNames(patchName);

        this.mLibDir = libDir;
        this.mResDir = resDir;
        this.mIRContext = InstantRunManager.getInstance().getIRContext();
        this.mFixedSoPathList = new ArrayList<String>();
    }

    /**
     * if the {@param patch}, {@param patchName}, {@param classLoader} point to this instance
     */
    public boolean isMyself(Patch patch, String patchName, ClassLoader classLoader) {
        // The patch object and class loader must be the very same references and the name must be
        // equal; a missing patch, name or loader on this side makes the result false.
        return mPatch != null && !TextUtils.isEmpty(mPatchName) && mClassLoader != null
        && mPatch == patch && mPatchName.equals(patchName) && mClassLoader == classLoader;
    }

    /**
     * Unlike isMyself, this ignores the class loader and compares the IDs the patches report for
     * their names. Both IDs must be non-empty, so two patches without IDs never count as the same.
     */
    public boolean isSamePatch(Patch patch, String patchName) {
        boolean mine = mPatch != null && !TextUtils.isEmpty(mPatchName) && mClassLoader != null;
        if (!mine) {
            return false;
        }

        boolean other = patch != null && !TextUtils.isEmpty(patchName);
        if (!other) {
            return false;
        }

        String myPatchID = mPatch.getPatchID(mPatchName);
        String otherPatchID = patch.getPatchID(patchName);
        return !TextUtils.isEmpty(myPatchID) && !TextUtils.isEmpty(otherPatchID) && TextUtils.equals(myPatchID, otherPatchID);
    }

    public int getInstallResult() {
        return mInstallResult;
    }

    /**
     * 主要用于加载Instant-patch中的java和so补丁
     */
    public int installPatch(int patchType) {
        // A cached non-zero result short-circuits, so a failed install is not retried on this
        // instance.
        if (getInstallResult() != 0) return getInstallResult();

        final boolean noJavaPatch = mPatch.getNoJava(mPatchName);
        final boolean hasSoPatch = mPatch.hasSoPatch(mPatchName);
        final boolean hasResPatch = mPatch.hasResPatch(mPatchName);
        final boolean bundleNeedRes = mPatch.isBundleNeedRes(mPatchName);

        // Resources are replaced before any other check, so a patch that only needs resources
        // still gets them applied. This step runs even when a later so or Java step fails.
        if (hasResPatch || bundleNeedRes) {
            ResPatchInfo resPatchInfo = mPatch.getResPatchInfo();
            if (resPatchInfo == null) {
                Log.d(TAG, "not find respatchinfo!");

                mInstallResult = ERROR;
                return getInstallResult();
            } else {
                File resZipFile = resPatchInfo.resApk;

                // A false result from the resource replacement makes the whole install ERROR
                // before any so or Java work starts.
                if (!InstantRunManager.getInstance().getResReplace(resZipFile)) {
                    Log.d(TAG, "patch res not success!");

                    mInstallResult = ERROR;
                    return getInstallResult();
                }
            }
        }

        // A patch with nothing to install is reported as ERROR rather than a trivial success.
        if (noJavaPatch && !hasSoPatch && !hasResPatch && !bundleNeedRes) {
            Log.i(TAG, "installPatch, no Java and no So and no Res, make result failed and return");
            mInstallResult = ERROR;
            return getInstallResult();
        }

        // The try/finally makes sure library loading is resumed on every return path once
        // hasSoPatch is true, including the early returns inside the so branch.
        try {
            if (hasSoPatch) {
                /** pause .so library loading before patching */
                Set<String> soNameSet = mPatch.getSoNameSet(mPatchName);
                if (soNameSet == null || soNameSet.isEmpty()) {
                    Log.i(TAG, "installPatch, hasSo but soNameSet is null");
                    mInstallResult = ERROR;
                    return getInstallResult();
                }
                // Library loading is paused for the named libraries, or for all of them if the
                // patch asks, so none can be loaded while the new directories are being added.
                mIRContext.pauseLibLoad(mPatch.isSoLoadPauseAll(mPatchName), soNameSet);
                // patchType 1 always forces the check; otherwise the patch decides. When checking,
                // a library that is already loaded fails the install, since a new directory would
                // not affect it.
                boolean checkLoaded = (patchType == 1) || mPatch.isSoCheckLoaded(mPatchName);
                /** when patch .so library, if runtime check loaded, then fail installation */
                if (checkLoaded && mIRContext.isLibLoaded(soNameSet)) {
                    Log.i(TAG, "installPatch, patch so failed");
                    mInstallResult = ERROR;
                    return getInstallResult();
                }
                // A failed so step returns before any Java patching, so no rollback of Java state
                // is needed here.
                if (!patchSo()) {
                    Log.i(TAG, "installPatch, patch so failed");
                    mInstallResult = ERROR;
                    return getInstallResult();
                }
            }
            // With no Java part, success only means the resource and so steps that applied have
            // passed.
            if (noJavaPatch) {
                Log.d(TAG, "patch finished with noJava");
                mInstallResult = SUCCESS;
                return getInstallResult();
            }
            // If Java patching fails, the so directories added just before are removed again, but
            // resource replacement is not undone.
            if (!patchJava()) {
                if (hasSoPatch) {
                    rollbackSo(mFixedSoPathList);
                }
                mInstallResult = ERROR;
                return getInstallResult();
            }
            Log.d(TAG, "patch finished");
            mInstallResult = SUCCESS;
            return getInstallResult();
        } finally {
            // Runs after the result is stored, whether the path returned SUCCESS or ERROR.
            if (hasSoPatch) {
                mIRContext.resumeLibLoad();
            }
        }

    }

    /**
     * Every listed .so must have a fingerprint and an extracted file at libDir/<abi>/<md5>/<name>;
     * the first failure returns false before any directory is registered. Any throwable, including
     * a null so list in the loop, is logged and reported as false.
     */
    private boolean patchSo() {
        try {
            List<String> soPathList = mPatch.getSoList(mPatchName);
            List<String> soLibDirList = new ArrayList<String>();
            // The directory, not the file, is collected; for an ABI "arm64-v8a" and md5 "m" the
            // entry is libDir/arm64-v8a/m.
            for (String soPath : soPathList) {
                /** check patchSo first */
                if (InstantRunManager.getInstance().getSecurityChecker().getFingerprint(soPath) == null) {
                    Log.i(TAG, "patchSo md5 is empty for " + soPath);
                    return false;
                }
                SoHelper soHelper = new SoHelper(soPath);
                String newSoName = soHelper.getSoName();
                String soMd5 = soHelper.getNewMD5();
                File newSoFile = new File(mLibDir, mPatch.getRuntimeAbi() + File.separator + soMd5 + File.separator + newSoName);
                if (!FileUtil.isLegalFile(newSoFile)) {
                    Log.i(TAG, "patchSo newSo is illegal for " + soPath);
                    return false;
                }
                soLibDirList.add(new File(mLibDir, mPatch.getRuntimeAbi() + File.separator + soMd5).getAbsolutePath());
            }

            boolean loaded;
            // Patches loaded by the default class loader get the directories added to the
            // application context's class loader; otherwise the IR context applies them to this
            // runtime's class loader.
            if (mIRContext.loadByDefaultClassLoader(mPatchName)) {
                loaded = NativeLibs.addExtraNativeLibraryDirectories(InstantRunManager.getInstance().getContext().getClassLoader(), soLibDirList);
            } else {
                loaded = mIRContext.customSoPatch(mClassLoader, soLibDirList);
            }

            if (loaded) {
                /** record fixed so-paths for rolling back later */
                mFixedSoPathList.clear();
                // The list is replaced rather than extended, so it holds only the directories from
                // this successful call.
                mFixedSoPathList.addAll(soLibDirList);
                Log.i(TAG, "patchSo success");
                return true;
            } else {
                Log.i(TAG, "patchSo failed to addExtraNativeLibraryDirectories");
                return false;
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
            return false;
        }
    }

    /**
     * The outcome is only logged; callers cannot tell whether the directories were really removed.
     */
    private void rollbackSo(List<String> soPathList) {
        boolean result;
        if (mIRContext.loadByDefaultClassLoader(mPatchName)) {
            result = NativeLibs.reduceExtraNativeLibraryDirectories(InstantRunManager.getInstance().getContext().getClassLoader(), soPathList);
        } else {
            // On the custom path, null is passed instead of the directory list.
            result = mIRContext.customSoPatch(mClassLoader, null);
        }
        Log.i(TAG, "rollbackSo = " + result);
    }

    /**
     * The patch class loader is built on first use. A null loader or an empty package set fails at
     * once.
     */
    private boolean patchJava() {
        if (mPatchClassLoader == null) {
            mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
        }

        if(mPatchClassLoader == null) {
            Log.i(TAG, "patchJava, but mPatchClassLoader is null");
            return false;
        }

        if (mPatchesInfoImplPackages.isEmpty()) {
            Log.i(TAG, "patchJava, but mPatchesInfoImplPackages.isEmpty()");
            return false;
        }

        // Because of &&, once one package fails the rest are no longer passed to patchJavaByPPN
        // and the result stays false.
        boolean patched = true;
        for (String patchesInfoImplPackageName : mPatchesInfoImplPackages) {
            patched = patched && patchJavaByPPN(patchesInfoImplPackageName);
        }
        return patched;
    }

    /**
     * Returns false only when the PatchesInfoImpl class cannot be created or lists no classes. Bad
     * entries and failures for single classes are logged and skipped, and the method still returns
     * true.
     */
    private boolean patchJavaByPPN(String packageName) {
        String classFullName = packageName + PPN_SUFFIX;
        PatchesInfo patchesInfo = null;
        try {
            Log.d(TAG, "PatchesInfoImpl name:" + classFullName);
            Class clazz = mPatchClassLoader.loadClass(classFullName);
            patchesInfo = (PatchesInfo) clazz
                    .newInstance();
            Log.d(TAG, "PatchesInfoImpl ok");
        } catch (Throwable t) {
            Log.e(TAG, "PatchesInfoImpl failed, cause of" + t);
        }
        // Load and instantiation errors are caught above, so a null here covers any failure to
        // build the info object.
        if (patchesInfo == null) {
            Log.i(TAG, "patchesInfo is null, patch info: id = "
                    + mPatchName
                    + " class:PatchRuntime method:patch"
                    + ToolsUtil.getLineInfo());
            return false;
        }
        List<PatchedClassInfo> pcis = patchesInfo.getPatchedClassesInfo();
        if (pcis == null || pcis.isEmpty()) {
            Log.i(TAG, "patchedClasses is null or empty, patch info: id = "
                    + mPatchName
                    + " class:PatchRuntime method:patch"
                    + ToolsUtil.getLineInfo());
            return false;
        }

        // Each entry pairs the class to change with the class that supplies the new code. Entries
        // missing either name, and AOP entries without method descriptors, are skipped.
        for (PatchedClassInfo pci : pcis) {
            String patchedClassName = pci.patchedClassName;//原类
            String patchClassName = pci.patchClassName;//补丁类
            if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
                Log.i(TAG, "patchedClasses or patchClassName is empty, patch info: id = "
                        + mPatchName
                        + " class:PatchRuntime method:patch"
                        + ToolsUtil.getLineInfo());
                continue;
            }
            if (pci.isRuntimeAOPPatch
                    && (pci.patchedMethodDescMap == null || pci.patchedMethodDescMap.size() <= 0)) {
                Log.i(TAG,
                        "isRuntimeAOPPatch but patchedMethodDescMap is empty, patch info: id = "
                                + mPatchName
                                + " class:PatchRuntime method:patch"
                                + ToolsUtil.getLineInfo());
                continue;
            }
            Log.d(TAG, "current path:" + patchedClassName);

            //运行时方法拦截
            if (pci.isRuntimeAOPPatch) {
                // Interceptors see the flag and do not dispatch while their registration is in
                // progress. It is shared by all interceptors of this runtime, so earlier AOP
                // classes pause too.
                mAOPWorking = false;
                try {
                    Log.d(TAG, "current path:" + patchedClassName + " generate ChangeQuickRedirect " + patchClassName);
                    ChangeQuickRedirect changeQuickRedirect;
                    try {
                        changeQuickRedirect = (ChangeQuickRedirect) mPatchClassLoader.loadClass(patchClassName).newInstance();
                        Log.d(TAG, "ChangeQuickRedirect generate success " + patchClassName);
                    } catch (Throwable t) {
                        // interception stays disabled when the redirect cannot be created
                        Log.e(TAG, "ChangeQuickRedirect generate failed! ", t);
                        continue;
                    }
                    // Each descriptor key is JSON such as
                    // {"method":{"name":"run","params":["int"]}}, and its value is the method id
                    // passed to the redirect. A malformed JSON string throws, and the outer catch
                    // then abandons the remaining methods of this class.
                    for (Map.Entry<String, String> ent : pci.patchedMethodDescMap.entrySet()) {
                        String methodDesc = ent.getKey();
                        String methodId = ent.getValue();
                        if (TextUtils.isEmpty(methodDesc) || TextUtils.isEmpty(methodId)) {
                            continue;
                        }

                        Member member = null;
                        JSONObject method = null;

                        /** 解析methodDesc, 转化成Member类对象 */
                        JSONObject jsonDesc = new JSONObject(methodDesc);
                        // A missing or empty "method" object leaves member null, and the entry is
                        // skipped below.
                        method = jsonDesc.optJSONObject("method");


                        if (!TextUtils.isEmpty(patchedClassName) && method != null && method.length() > 0) {
                            String name = method.optString("name");
                            if(!TextUtils.isEmpty(name)) {
                                // parameterTypes stays null when "params" is absent or empty, so
                                // getMember receives null instead of an empty array for
                                // no-argument methods.
                                String[] parameterTypes = null;
                                JSONArray params = method.optJSONArray("params");
                                if (params != null && params.length() > 0) {
                                    parameterTypes = new String[params.length()];
                                }
                                if (parameterTypes != null) {
                                    for (int i = 0; i < params.length(); i++) {
                                        parameterTypes[i] = params.optString(i);
                                    }
                                }
                                // The member is looked up by the patched class name, method name
                                // and parameter type names.
                                member = ReflectUtil.getMember(patchedClassName, name, parameterTypes);
                            }
                        }

                        if (member == null) {
                            Log.i(TAG, "runtime patch but methodDesc invalid id = "
                                    + mPatchName
                                    + " class:PatchRuntime method:patch"
                                    + ToolsUtil.getLineInfo());
                            continue;
                        } else {
                            // Each member gets its own interceptor sharing one redirect instance;
                            // recording it in the map before registering lets rollback find every
                            // listener registered here.
                            MethodInterceptor interceptor = new MethodInterceptor(changeQuickRedirect, methodId);
                            mMethodInterceptorMap.put(member, interceptor);
                            mIRContext.registerMethodAOPListener(member, interceptor);
                        }
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "runtimeAOP patch failed! ", t);
                }
                // Reached after normal completion or a caught failure, so interception is switched
                // back on even if only some methods were registered.
                mAOPWorking = true;
            } else {
                try {
                    // The class to patch is loaded by name through the patch class loader, with
                    // surrounding whitespace trimmed.
                    Class<?> oldClass = mPatchClassLoader.loadClass(patchedClassName.trim());
                    Field[] fields = oldClass.getDeclaredFields();
                    Log.d(TAG, "oldClass :" + oldClass + "     fields " + fields.length);
                    Field redirectTargetField = null;
                    // Takes the first declared field whose type is ChangeQuickRedirect; a class
                    // without one is skipped.
                    for (Field field : fields) {
                        if (TextUtils.equals(field.getType().getCanonicalName(),
                                ChangeQuickRedirect.class.getCanonicalName())
                                && TextUtils.equals(field.getDeclaringClass().getCanonicalName(),
                                oldClass.getCanonicalName())) {
                            redirectTargetField = field;
                            break;
                        }
                    }
                    if (redirectTargetField == null) {
                        Log.i(TAG, "redirectTargetField  is null, patch info: id = "
                                + mPatchName
                                + " class:PatchRuntime method:patch"
                                + ToolsUtil.getLineInfo());
                        Log.d(TAG, "current path:" + patchedClassName + " something wrong !! can  not find:ChangeQuickRedirect in" + patchClassName);
                        continue;
                    } else {
                        Log.d(TAG, "current path:" + patchedClassName + " find:ChangeQuickRedirect " + patchClassName);
                    }
                    try {
                        // The field is written with a null target, so it must be static; a new
                        // instance of the patch class becomes the redirect that the patched
                        // class's code reads.
                        Object patchClass = mPatchClassLoader.loadClass(patchClassName).newInstance();
                        redirectTargetField.setAccessible(true);
                        redirectTargetField.set(null, patchClass);
                        Log.d(TAG, "redirectTargetField set success " + patchClassName);
                    } catch (Throwable t) {
                        Log.e(TAG, "patch failed! ", t);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "patch failed! ", t);
                }
            }
        }
        Log.d(TAG, "patch java finished ");
        // True here even if every entry was skipped or failed to apply.
        return true;
    }

    /**
     * Only pure Java patches can be rolled back; a so or resource part makes this return ERROR
     * without touching anything.
     */
    public int rollback() {
        // These use getHaveRes and getBundleNeedRes, not the hasResPatch and isBundleNeedRes calls
        // that installPatch checks.
        if (mPatch.hasSoPatch(mPatchName) || mPatch.getHaveRes(mPatchName)
                || mPatch.getBundleNeedRes(mPatchName)) {
            //不支持代码+so回滚
            return ERROR;
        }

        if (mPatchClassLoader == null) {
            mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
        }

        if(mPatchClassLoader == null) {
            return ERROR;
        }

        if (mPatchesInfoImplPackages.isEmpty()) {
            Log.i(TAG, "rollback, but mPatchesInfoImplPackages.isEmpty()");
            return ERROR;
        }

        // Each package adds ERROR or SUCCESS by OR. For example, 16 | 1 = 17 has the error bit and
        // gives ERROR, while all successes give 16, which is SUCCESS.
        int result = 0;
        for (String patchesInfoImplPackageName : mPatchesInfoImplPackages) {
            result |= rollbackByPPN(patchesInfoImplPackageName);
        }

        if ((result & ERROR) > 0) {
            return ERROR;
        } else {
            return result;
        }
    }

    /**
     * Returns ERROR only when the info class is missing or lists no classes. Failures to reset a
     * single class are logged, and SUCCESS is still returned.
     */
    private int rollbackByPPN(String packageName) {
        String classFullName = packageName + PPN_SUFFIX;
        PatchesInfo patchesInfo = null;
        try {
            Log.d(TAG, "PatchesInfoImpl name:" + classFullName);
            Class clazz = mPatchClassLoader.loadClass(classFullName);
            patchesInfo = (PatchesInfo) clazz
                    .newInstance();
            Log.d(TAG, "PatchesInfoImpl ok");
        } catch (Throwable t) {
            Log.e(TAG, "PatchesInfoImpl failed, cause of" + t);
        }
        if (patchesInfo == null) {
            Log.i(TAG, "patchesInfo is null, patch info: id = "
                    + mPatchName
                    + " class:PatchRuntime method:patch"
                    + ToolsUtil.getLineInfo());
            return ERROR;
        }
        List<PatchedClassInfo> pcis = patchesInfo.getPatchedClassesInfo();
        if (pcis == null || pcis.isEmpty()) {
            Log.i(TAG, "patchedClasses is null or empty, patch info: id = "
                    + mPatchName
                    + " class:PatchRuntime method:patch"
                    + ToolsUtil.getLineInfo());
            return ERROR;
        } else {
            mAOPWorking = false;//回滚前首先停止方法拦截

            for (PatchedClassInfo pci : pcis) {

                String patchedClassName = pci.patchedClassName;//原类

                if (TextUtils.isEmpty(patchedClassName)) {
                    Log.i(TAG, "patchedClasses is empty, patch info: id = "
                            + mPatchName
                            + " class:PatchRuntime method:patch"
                            + ToolsUtil.getLineInfo());
                    continue;
                }
                Log.d(TAG, "current path:" + patchedClassName);

                //运行时回滚
                if (pci.isRuntimeAOPPatch) {
                    try {
                        // Every interceptor recorded by this runtime is unregistered, not only
                        // those of the current class. The map is not cleared, so a second AOP
                        // entry unregisters the same listeners again.
                        for(Member member : mMethodInterceptorMap.keySet()){
                            mIRContext.unregisterMethodAOPListener(member, mMethodInterceptorMap.get(member));
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, "patch rollback failed! ", t);
                    }
                } else {
                    try {
                        Class<?> oldClass = mPatchClassLoader.loadClass(patchedClassName.trim());
                        Field[] fields = oldClass.getDeclaredFields();
                        Log.d(TAG, "oldClass :" + oldClass + "     fields " + fields.length);
                        Field redirectTargetField = null;
                        for (Field field : fields) {
                            if (TextUtils.equals(field.getType().getCanonicalName(),
                                    ChangeQuickRedirect.class.getCanonicalName())
                                    && TextUtils.equals(field.getDeclaringClass().getCanonicalName(),
                                    oldClass.getCanonicalName())) {
                                redirectTargetField = field;
                                break;
                            }
                        }
                        if (redirectTargetField == null) {
                            Log.i(TAG, "redirectTargetField  is null, patch info: id = "
                                    + mPatchName
                                    + " class:PatchRuntime method:patch"
                                    + ToolsUtil.getLineInfo());
                            Log.d(TAG, "current path:" + patchedClassName + " something wrong !! can  not find:ChangeQuickRedirect");
                        } else {
                            Log.d(TAG, "current path:" + patchedClassName + " find:ChangeQuickRedirect");
                            try {
                                redirectTargetField.setAccessible(true);
                                // Clearing the static redirect to null undoes the assignment made
                                // in patchJavaByPPN for this class.
                                redirectTargetField.set(null, null);
                                Log.d(TAG, "redirectTargetField set empty success " + patchedClassName);
                            } catch (Throwable t) {
                                Log.e(TAG, "patch rollback failed! ", t);
                            }
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, "patch rollback failed! ", t);
                    }
                }
            }
            Log.d(TAG, "rollback finished");
            // Interception stays disabled after rollback, since mAOPWorking is not set back to
            // true.
            return SUCCESS;
        }
    }

    /**
     * Uses Object.clone on this runtime and casts the copy to Patch. Any throwable from the copy
     * or the cast is logged, and null is returned.
     */
    @Override
    public Patch clone() {
        try {
            return (Patch) super.clone();
        } catch (Throwable t) {
            Log.w(TAG, t);
            return null;
        }
    }

    /**
     * An inner class, so each interceptor reads the enclosing runtime's mAOPWorking flag on every
     * call.
     */
    private class MethodInterceptor implements IMethodAOPListener {
        /**
         * Set once per interceptor, and shared with the other interceptors created for the same
         * patched class.
         */
        private ChangeQuickRedirect changeQuickRedirect = null;
        private String methodId = null;

        MethodInterceptor(ChangeQuickRedirect changeQuickRedirect, String methodId) {
            this.changeQuickRedirect = changeQuickRedirect;
            this.methodId = methodId;
        }

        /**
         * Dispatches to the patch only while interception is enabled, the inputs are present and
         * PatchProxy reports support for this call. Otherwise a fresh result is returned without
         * setting isSupported.
         */
        @Override
        public InterceptResult intercept(Member member, Object[] args, Object thisObject,
                                         boolean isStatic, Class<?>[] parameterTypes,
                                         Class<?> returnType) {
            InterceptResult result = new InterceptResult();
            if (mAOPWorking && member != null && changeQuickRedirect != null
                    && !TextUtils.isEmpty(methodId)
                    && PatchProxy.isSupport(args, thisObject, changeQuickRedirect, isStatic, methodId, parameterTypes, returnType)) {
                // isSupported is set before dispatch, so the result value counts as the method's
                // outcome even when it is null.
                result.isSupported = true;
                result.result = PatchProxy.accessDispatch(args, thisObject, changeQuickRedirect, isStatic, methodId, parameterTypes, returnType);
            }
            return result;
        }
    }
}
