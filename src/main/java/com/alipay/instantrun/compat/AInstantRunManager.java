/*
 * Wraps one process-wide InstantRunManager and adds a signer check before any new patch is handed
 * to it. createInstance builds the single instance from the application context and installs the
 * logger and the IRContextImpl. init then initialises the manager and may add a debug patch from
 * external storage. addNewPatch accepts a patch jar only when the certificate that signed every
 * non-META-INF entry matches one of the app's own signing certificates, and it records the outcome
 * under the preference key hotpatch_check_sign. Most other methods pass straight through to the
 * wrapped manager.
 */
package com.alipay.instantrun.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.LoadPatchResult;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * wrap InstantRunManager for convenience
 *
 */
public class AInstantRunManager {
    private static final String        TAG   = "IR.AInstantRunManager";

    private static AInstantRunManager  sAInstantRunManager;

    private InstantRunManager          mInstantRunManager;

    private Context                    mContext;

    private AInstantRunManager(Context context) {
        LoggerFactory.getTraceLogger().debug(TAG, "AInstantRunManager()");

        // The application context is preferred so the singleton does not keep an Activity alive;
        // the passed context is used only when getApplicationContext returns null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }

        // init log
        Log.setLogger(new InstantRunLogger());

        // The logger is set before the wrapped manager is obtained and the IR context right after,
        // so both are in place before init is called.
        mInstantRunManager = InstantRunManager.getInstance(mContext);

        // Init the context interface of InstantRun
        mInstantRunManager.setIRContext(new IRContextImpl(mContext));
    }

    /**
     * Double-checked creation: only the first call's context is used, later calls return the
     * existing instance and ignore their argument; getInstance returns null until this has run.
     */
    public static AInstantRunManager createInstance(Context context) {
        if (sAInstantRunManager == null) {
            synchronized (AInstantRunManager.class) {
                if (sAInstantRunManager == null) {
                    sAInstantRunManager = new AInstantRunManager(context);
                }
            }
        }
        return sAInstantRunManager;
    }

    public static AInstantRunManager getInstance() {
        return sAInstantRunManager;
    }

    public InstantRunManager getInstantRunManager() {
        return mInstantRunManager;
    }

    /**
     * Debug hook: only when the process startup bundle has add_instantrun_patch_from_sd set to
     * true is alipayInstantRunDemoPatch.jar at the root of external storage added, with the
     * app-version check on. Any Throwable is logged as a warning and swallowed so init still
     * completes.
     */
    private void addDemoPatchFromSD() {
        try {
            // debug patch
            Bundle startupBundle = LoggerFactory.getProcessInfo()
                                                .getStartupBundle();
            if (startupBundle != null
                    && startupBundle
                            .getBoolean("add_instantrun_patch_from_sd")) {
                String demopatchPath = Environment
                        .getExternalStorageDirectory().getPath()
                        + File.separator + "alipayInstantRunDemoPatch.jar";
                mInstantRunManager.addNewPatch(demopatchPath, true);
            }
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    // ---- interface ----
    public void init(String versionName, boolean debuggable) {
        // Wall-clock time around the manager's init and the debug-patch step is logged at info
        // level.
        long startTime = System.currentTimeMillis();

        // init InstantRunManager
        LoggerFactory
                .getTraceLogger()
                .debug(TAG,
                        "InstantRunManager.init(versionName=" + versionName
                                + ", debuggable=" + debuggable + ")");
        mInstantRunManager.init(versionName, debuggable);

        addDemoPatchFromSD();

        long endTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(
                TAG,
                "InstantRunManager.init() cost " + (endTime - startTime)
                        + " ms.");
    }

    public void rollback() {
        mInstantRunManager.rollback();
    }

    /**
     *
     * 清除patch
     * @param cleanInMem 是否清除内存中已经加入到ClassLoader的patch
     */
    public void cleanPatches(boolean cleanInMem) {
        // Removes the four stored patch preference keys with apply, which writes asynchronously,
        // then lets the manager clear its own state with cleanInMem passed through unchanged.
        PreferenceManager
        .getDefaultSharedPreferences(mContext).edit().remove("InstantRunPatchsList").remove("NewInstantRunPatchVersion")
                .remove("InstantRunPatchIssueDesc").remove("appVersionNameOfPatch").apply();
        mInstantRunManager.cleanPatches(cleanInMem);
    }

    /**
     *
     * 加入新的patch, 接口为InstantRunManager的addNewPatch
     * @param patchJarPath
     * @param checkAppVersion
     * @return
     */
    public Map<Pair<String, String>, String> addNewPatch(String patchJarPath, boolean checkAppVersion) {
        //verify signature, extract patch signature and match with the app's
        boolean pass = verifySignature(patchJarPath);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // "0" marks the last checked patch as correctly signed and "1" as rejected, so the flag
        // always reflects the most recent call.
        if(pass){
            Log.i(TAG, "mPaaS Verify HotPatch Sign Pass");
            // reset check fail flag once verify pass
            preferences.edit().putString("hotpatch_check_sign", "0").apply();
        }else{
            // set patch check fail flag
            preferences.edit().putString("hotpatch_check_sign", "1").apply();
            Log.w(TAG, "mPaaS Verify HotPatch Sign Failed, patch not applied: " + patchJarPath);
            // A rejected patch never reaches the wrapped manager; callers get an empty, immutable
            // map rather than null.
            return Collections.emptyMap();
        }
        Map<Pair<String, String>, String> applyPatchResult = mInstantRunManager.addNewPatch(patchJarPath, checkAppVersion);
        return applyPatchResult;
    }

    /**
     * check the patch file signature and the app itself, return true means verified and success otherwise
     * @param patchJarPath
     * @return
     */
    private boolean verifySignature(String patchJarPath){
        String public_key_digest = null;

        String appPublicKeyDigest = null;

        PackageManager manager = mContext.getPackageManager();
        // Any patch-side error, including a jar with no signature block or no signed entries, ends
        // in false before the app's signatures are read.
        try {
            // get patch jar's public key digest
            public_key_digest = AInstantRunManager.getJarSignature(patchJarPath);
        }catch (IOException e){
            Log.w(TAG, "extract patch failed", e);
            return false;
        }catch (CertificateException e){
            Log.w(TAG, "read patch certificate failed: " + e.getMessage());
            return false;
        }catch (NoSuchAlgorithmException e){
            Log.w(TAG, "get public key sha digest from patch signature failed");
            return false;
        }catch (IllegalArgumentException e){
            Log.w(TAG, "read patch certificate failed: " + e.getMessage());
            return false;
        }
        try {
            // get app's public key digest sequentially
            Signature[] signatures = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                InputStream stream = new ByteArrayInputStream(signature.toByteArray());
                try {
                    appPublicKeyDigest = AInstantRunManager.getCertificatePublicKeyDigest(stream);
                    // Both sides are formatted by byte2HexFormatted, so equal certificates give
                    // equal strings.
                    if(appPublicKeyDigest.equals(public_key_digest)){
                        return true;
                    }
                } finally{
                    try {
                        stream.close();
                    } catch (IOException exp2) {
                        //ignore
                    }
                }
            }
        }catch(CertificateException | PackageManager.NameNotFoundException | NoSuchAlgorithmException e){
            // Failure to read the app's signatures is logged and treated as a rejection.
            Log.w(TAG, "read app signature failed", e);
        }
        return false;
    }

    // 利用java.security.cert.Certificate获得证书摘要信息
    public static String getCertificatePublicKeyDigest(InputStream signatureInput) throws CertificateException, NoSuchAlgorithmException {
        // 获取Certificate
        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
        X509Certificate cert = (X509Certificate) certFactory.generateCertificate(signatureInput);
        // 获取证书摘要
        byte[] publicKeyEncoded = cert.getEncoded();
        MessageDigest digester = MessageDigest.getInstance("SHA256");
        // SHA-256 is taken over the whole DER-encoded certificate, not only its key, giving 32
        // bytes formatted as 32 colon-separated hex pairs.
        byte[] publicKeyDigest = digester.digest(publicKeyEncoded);
        return byte2HexFormatted(publicKeyDigest);
    }

    // 格式化
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the
            // last two digits are kept; 10 gives "a" and is padded to "0a". Bytes {10, -1} format
            // as "0A:FF".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    private static String getJarSignature(String jarPath) throws IOException, CertificateException, NoSuchAlgorithmException {
        String public_key_digest = null;
        // Matches only signature blocks directly under META-INF with an uppercase name, such as
        // META-INF/CERT.RSA; nested paths or lowercase names do not match.
        Pattern sigPattern = Pattern.compile("META-INF/[A-Z]+\\.((RSA)|(DSA))");
        InputStream sigInput = null;
        ZipFile jarFile = null;
        try{
            boolean find = false;
            jarFile = new ZipFile(jarPath);
            Enumeration<? extends ZipEntry> entries = jarFile.entries();
            for (ZipEntry entry : Collections.list(entries) ) {
                // The first matching entry must parse as a certificate; a parse error propagates
                // to verifySignature and becomes a rejection.
                if(sigPattern.matcher(entry.getName()).matches()){
                    find = true;

                    try {
                        sigInput = jarFile.getInputStream(entry);
                        public_key_digest = AInstantRunManager.getCertificatePublicKeyDigest(sigInput);
                    } finally {
                        if (sigInput != null) {
                            sigInput.close();
                        }
                    }
                    // only the first signature file is checked
                    break;
                }
            }
            // A jar without any RSA or DSA block is refused with IllegalArgumentException, which
            // verifySignature also turns into false.
            if(!find){
                throw new IllegalArgumentException("Failed to find signature file.");
            }
            // The returned digest comes from per-entry verification of the whole jar, not from the
            // block parsed above.
            return getVerifiedJarCertDigest(jarPath);
        } finally {
            if(jarFile != null){
                jarFile.close();
            }
        }
    }

    /**
     * Opens the jar with verification on and requires every file entry outside META-INF to share
     * the same first signing certificate, returning that certificate's formatted SHA-256 digest.
     */
    private static String getVerifiedJarCertDigest(String jarPath) throws IOException, CertificateException, NoSuchAlgorithmException {
        String digest = null;
        byte[] buffer = new byte[8192];
        JarFile jar = new JarFile(jarPath, true);
        try {
            for (JarEntry entry : Collections.list(jar.entries())) {
                // META-INF holds the signature files themselves, so those entries are not checked
                // for signers.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                InputStream in = jar.getInputStream(entry);
                try {
                    // JarFile attaches certificates to an entry only after its data has been read
                    // to the end, and a content mismatch is raised as SecurityException during
                    // this read.
                    while (in.read(buffer) != -1) {
                        // read fully so the entry is verified
                    }
                } finally {
                    in.close();
                }
                Certificate[] certs = entry.getCertificates();
                if (certs == null || certs.length == 0) {
                    throw new CertificateException("Unsigned entry: " + entry.getName());
                }
                // Only the first certificate of each entry is compared, so entries whose
                // certificate lists start with the same certificate count as one signer.
                String d = byte2HexFormatted(MessageDigest.getInstance("SHA256").digest(certs[0].getEncoded()));
                if (digest == null) {
                    digest = d;
                } else if (!digest.equals(d)) {
                    throw new CertificateException("Inconsistent signer: " + entry.getName());
                }
            }
        } catch (SecurityException e) {
            // Converted so verifySignature handles tampered content like any other certificate
            // failure.
            throw new CertificateException(e.getMessage());
        } finally {
            jar.close();
        }
        // A jar whose entries are all directories or under META-INF has nothing signed to compare.
        if (digest == null) {
            throw new IllegalArgumentException("No signed entries.");
        }
        return digest;
    }

    /**
     *
     * 判断某个dex或soj patch是否命中当前Process
     * 接口为InstantRunManager的hasPatch
     * @param patchName
     * @return
     */
    public boolean hasPatch(String patchName) {
        return mInstantRunManager.hasPatch(patchName);
    }

    /**
     *
     * 判断某个类或者res patch是否命中
     * 接口为InstantRunManager的containInstantRunPatch
     * @param path
     * @return
     */
    public boolean containInstantRunPatch(String path) {
        return mInstantRunManager.containInstantRunPatch(path);
    }

    /**
     *
     * 判断某个类或者res patch是否命中
     * 接口为InstantRunManager的hasInstantPatch
     * @param path
     * @return
     */
    public boolean hasInstantPatch(String path) {
        return mInstantRunManager.hasInstantPatch(path);
    }

    public boolean needRestartProcess(String path){
        int patchStatus = checkPatchStatus(path);
        // Either status bit 0x10 or 0x100 means a restart here; e.g. status 0x110 or 0x10 returns
        // true, 0x1 returns false.
        if( (patchStatus & 0x10) > 0 || (patchStatus & 0x100) > 0){
            return true;
        }
        return false;
    }

    /*
     * 获取重新setRes后对应的Ctx的资源
     */
    public File getResApkFile(){
        return mInstantRunManager.getResApkFile();
    }

    /**
     *  对已经创建的Activity进行资源的重新构造
     *  接口为InstantRunManager的setResReplace(true, activityCreatedResReplace)
     * @param activityCreatedResReplace
     */
    public void setResReplace(File activityCreatedResReplace){
        mInstantRunManager.setResReplace(true, activityCreatedResReplace);
    }

    /**
     *
     * dex or so patch检测
     * @param path
     * @return
     */
    public int checkPatchStatus(String path){
        return mInstantRunManager.checkPatchStatus(path);
    }

    /**
     *
     * dex or so patch加载
     * @param patchName
     * @param classLoader
     * @return
     */
    public LoadPatchResult loadPatch(String patchName, ClassLoader classLoader){
        return mInstantRunManager.loadPatch(patchName, classLoader);
    }

    /**
    *
    * dex or so patch触发，主要是指对已创建的组件进行替换
    * @param triggerInfo
    */
    public void triggerPatch(String triggerInfo){
        mInstantRunManager.triggerPatch(triggerInfo);
    }

    /**
     *
     * 获取需要在Application.attachBaseContext之前重新加载的类
     * 接口为InstantRunManager的getHostFlagPreLoadPatchNames
     * @return
     */
    public Set<String> getHostFlagPreLoadPatchNames() {
        return mInstantRunManager.getHostFlagPreLoadPatchNames();
    }

    /**
     *
     * 获取需要重置的Context
     * 接口为InstantRunManager的getResFixFlagPatchNames
     * @return
     */
    public Set<String> getResFixFlagPatchNames() {
        return mInstantRunManager.getResFixFlagPatchNames();
    }

    /**
     *
     * 获取需要在Application初始化前加载的类属性patch
     * 接口为InstantRunManager的getPreLoadPatchNames
     * @return
     */
    public Set<String> getPreLoadPatchNames() {
        return mInstantRunManager.getPreLoadPatchNames();
    }


    /**
     *
     * 获取所有patch
     * 接口为InstantRunManager的getPatchNames
     * @return
     */
    public Set<String> getPatchNames() {
        return mInstantRunManager.getPatchNames();
    }


    /**
     * 尝试修正Application的GlobArsc
     */
    public void fixOriginalRes() {
        mInstantRunManager.fixOriginalRes();
    }
}
