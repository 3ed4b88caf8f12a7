/*
 * Decides whether patch files may be loaded and records what was checked. verifyApk opens a patch
 * archive and reads every dex, sodiff and arscdiff entry in full so the jar layer attaches signer
 * certificates. It accepts the archive only if a certificate verifies against the public key that
 * init takes from the host app's first signing certificate. Optimized files are trusted by
 * comparing their current MD5 with one stored earlier by saveOptSig in the "instant_run"
 * SharedPreferences. For downloaded patches that may carry an appended message with an MD5
 * signature, copyAndVerifyFileSign strips that message into the target file, verifySign checks the
 * signature, and getPatchSign recovers and caches the recorded sign for each file name.
 */
package com.alipay.instantrun.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.PatchFactory;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.SignVerifyUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SecurityChecker {

    /**
     * One preference file holds both opt fingerprints and patch signs; only the key suffix tells
     * them apart.
     */
    private static final String SP_NAME = "instant_run";

    /**
     * Suffix that forms an opt file's fingerprint key, for example "a.dex" becomes "a.dex-md5".
     * Patch signs use "-md5Sign" instead, so the two kinds of entry never collide.
     */
    public static final String SP_MD5 = "-md5";

    private static final String TAG = "IR.SecurityChecker";

    private final Context mContext;

    /**
     * Stays null when init cannot read the app's signing certificate.
     */
    private PublicKey mPublicKey;

    /**
     * MD5 strings of archives that passed verifyApk in this instance, so a repeat call for
     * unchanged content skips reopening the archive. It is a plain HashSet and is only touched
     * inside the synchronized verifyApk.
     */
    private Set<String> mVerifiedSet;

    /**
     * Static but assigned by each constructor, so the most recently built checker's flag applies
     * to every instance.
     */
    private static boolean mDebuggable;

    /**
     * Patch file name mapped to the MD5 that passed verifySign. A cache hit needs both the same
     * name and the same current MD5, so a replaced file is checked again.
     */
    public static Map<String, String> verifiedMd5Map = new ConcurrentHashMap<String, String>();

    public SecurityChecker(Context context, boolean debuggable) {
        this.mContext = context;
        mVerifiedSet = new HashSet<String>();
        init(context, debuggable);
    }

    /**
     * Returns true only if the file is a readable regular file and its MD5 equals the value
     * saveOptSig stored under the same file name. With nothing stored, the fingerprint is null and
     * the result is false.
     */
    public boolean verifyOpt(File optFile) {
        String optMD5 = getFileMD5(optFile);
        String fingerprint = getFingerprint(optFile.getName());
        boolean result = optMD5 != null && TextUtils.equals(optMD5, fingerprint);

        return result;
    }

    /**
     * Must run after the opt file is fully written, because verifyOpt compares against this
     * snapshot. If the file is missing, the MD5 is null; SharedPreferences treats a null string as
     * removing the key.
     */
    public void saveOptSig(File optFile) {
        String optMD5 = getFileMD5(optFile);
        saveFingerprint(optFile.getName(), optMD5);
    }

    /**
     * Debuggable mode accepts everything without opening the file.
     */
    public synchronized boolean verifyApk(File apkFile) {
        if (mDebuggable) {
            return true;
        }
        JarFile jarFile = null;
        try {
            String fileMD5 = getFileMD5(apkFile);
            // An MD5 of null means the file could not be hashed, so the cache is skipped and the
            // archive is opened anyway.
            if (!TextUtils.isEmpty(fileMD5) && mVerifiedSet.contains(fileMD5)) {
                Log.i(TAG, "verifyApk: hit mVerifiedSet, return true");
                return true;
            }
            jarFile = new JarFile(apkFile);
            JarEntry jarEntry = null;
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry nextElement = entries.nextElement();
                String name = nextElement.getName();
                // Every matching entry must be signed by the host key. One unsigned or
                // foreign-signed entry rejects the whole archive, even if earlier entries passed.
                if (name.endsWith(".dex") || name.endsWith(".sodiff") || name.endsWith(".arscdiff")) {
                    jarEntry = nextElement;
                    // JarEntry.getCertificates only returns signers after the entry's data has
                    // been read to the end.
                    loadDigests(jarFile, jarEntry);
                    Certificate[] entryCerts = jarEntry.getCertificates();
                    if (entryCerts == null || !check(apkFile, entryCerts)) {
                        return false;
                    }
                }
            }
            // An archive with no dex, sodiff or arscdiff entry is rejected, even if other entries
            // are signed.
            if (jarEntry == null) {
                // no dex, sodiff or arscdiff entry to verify
                return false;
            }

            // Checks the last matched entry once more; only this result decides whether the MD5 is
            // cached.
            loadDigests(jarFile, jarEntry);
            Certificate[] certs = jarEntry.getCertificates();
            if (certs == null) {
                return false;
            }

            boolean verify = check(apkFile, certs);
            if (verify && !TextUtils.isEmpty(fileMD5)) {
                mVerifiedSet.add(fileMD5);
            }
            return verify;
        } catch (Throwable t) {
            Log.e(TAG, apkFile.getAbsolutePath(), t);
            return false;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Throwable e) {
                    Log.e(TAG, apkFile.getAbsolutePath(), e);
                }
            }
        }
    }

    /**
     * Reads the entry to its end and discards the bytes, only to trigger certificate loading.
     * Checked exceptions are passed through rethrow unchanged, so verifyApk's Throwable catch sees
     * the original IOException.
     */
    private void loadDigests(JarFile jarFile, JarEntry jarEntry){
        try {
            InputStream is = null;
            try {
                is = jarFile.getInputStream(jarEntry);
                byte[] bytes = new byte[8192];
                while (is.read(bytes) > 0){
                    // reading the whole entry makes its certificates available
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (Throwable t){
            throw rethrow(t);
        }
    }


    /**
     * Tries the certificates from last to first and returns true at the first one whose signature
     * verifies with mPublicKey. An empty array gives false, and each failed certificate is logged
     * before the next is tried.
     */
    private boolean check(File apkFile, Certificate[] certs) {
        boolean verify = false;
        if (certs.length > 0) {
            for (int i = certs.length - 1; i >= 0; i--) {
                try {
                    certs[i].verify(mPublicKey);
                    verify = true;
                    break;
                } catch (Throwable t) {
                    Log.e(TAG, apkFile.getAbsolutePath(), t);
                }
            }
        }
        return verify;
    }

    /**
     * Returns null for a path that is not a regular file or when reading fails; callers treat null
     * as unverifiable.
     */
    private String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Throwable t) {
            Log.e(TAG, "getFileMD5", t);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable t) {
                    Log.e(TAG, "getFileMD5", t);
                }
            }
        }
        // new BigInteger(byte[]) reads the 16-byte digest as a signed two's-complement number. A
        // digest whose first byte is 0x80 or above therefore gives a negative decimal string, and
        // leading zero bytes are dropped. Stored and fresh values both come from this method, so
        // comparisons stay consistent.
        BigInteger bigInt = new BigInteger(digest.digest());
        return bigInt.toString();
    }

    /**
     * commit writes synchronously, so a getFingerprint call right after this sees the new value.
     */
    public void saveFingerprint(String optName, String optFingerprint) {
        final Context context = mContext;
        final SharedPreferences sp = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(optName + SP_MD5, optFingerprint);
        editor.commit();
    }

    /**
     * Does nothing for an empty name or sign or a null context, so the markers "invalid" and
     * "origin" are recorded only through explicit calls.
     */
    public static void savePatchFileNameAndSign(String patchName, String sign, Context context) {
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(sign) || context == null) {
            return;
        }
        final SharedPreferences sp = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(patchName + "-md5Sign", sign);
        editor.commit();
    }

    /**
     * Maps a name that starts with PURE to the same suffix after DOWNLOAD. A name that is exactly
     * PURE, or lacks the prefix, gives null.
     */
    private static String getDownloadPatchName(String patchName) {
        if (TextUtils.isEmpty(patchName) || patchName.length() <= SignVerifyUtil.PURE.length()
                || !patchName.startsWith(SignVerifyUtil.PURE)) {
            return null;
        }
        String subName = patchName.substring(SignVerifyUtil.PURE.length());
        return SignVerifyUtil.DOWNLOAD + subName;
    }


    /**
     * Returns the recorded sign, or derives one from the matching downloaded file and records it
     * so later calls are a plain lookup. Possible results are a real sign, "invalid" or "origin";
     * the last two are markers that verifySign always rejects.
     */
    public static String getPatchSign(String patchName, Context context) {
        if (TextUtils.isEmpty(patchName) || context == null) {
            return "invalid";
        }
        final SharedPreferences sp = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        String ret = sp.getString(patchName + "-md5Sign", "");
        if (TextUtils.isEmpty(ret)) {
            String downloadPatchName = getDownloadPatchName(patchName);
            // No downloaded counterpart can be named, so "invalid" is cached and later calls stop
            // looking.
            if (TextUtils.isEmpty(downloadPatchName)) {
                savePatchFileNameAndSign(patchName, "invalid", context);
                return "invalid";
            }
            File file = new File(InstantRunManager.getInstance().getDownloadPatchDir(), downloadPatchName);
            if (!file.exists()) {
                savePatchFileNameAndSign(patchName, "invalid", context);
                return "invalid";
            }
            byte[] bytes = SignVerifyUtil.fileToBytes(file);
            // An extended patch carries an appended message whose length and content
            // SignVerifyUtil reads from the bytes; the MD5 sign is one field of that message.
            if (SignVerifyUtil.isExtendedPatch(bytes)) {
                int messageLength = SignVerifyUtil.getExtraMessageLength(bytes);
                if (messageLength > 0) {
                    String messageBytes = SignVerifyUtil.getExtraMessage(bytes, messageLength);
                    Map<String, String> messageMap = SignVerifyUtil.getMessageMap(messageBytes);
                    String patchMd5sign = SignVerifyUtil.getPatchMd5Sign(messageMap);
                    if (!TextUtils.isEmpty(patchMd5sign)) {
                        ret = patchMd5sign;
                    } else {
                        ret = "invalid";
                    }
                    savePatchFileNameAndSign(patchName, ret, context);
                    return ret;
                } else {
                    savePatchFileNameAndSign(patchName, "invalid", context);
                    return "invalid";
                }
            } else {
                // A download without an appended message is recorded as "origin", meaning it has
                // no sign.
                ret = "origin";
                savePatchFileNameAndSign(patchName, ret, context);
            }

        }
        return ret;
    }

    /**
     * Returns null when saveFingerprint or saveOptSig has never run for this name.
     */
    public String getFingerprint(String name) {
        final Context context = mContext;
        final SharedPreferences sp = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        String fingerprint = sp.getString(name + SP_MD5, null);
        return fingerprint;
    }

    /**
     * Only the first signature of the host package is used. Lookup or certificate errors are
     * logged and leave mPublicKey null.
     */
    private void init(Context context, boolean debuggable) {
        Log.e(TAG, "debuggable is " + debuggable);
        mDebuggable = debuggable;
        try {
            PackageInfo pi = context.getPackageManager().
                    getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);

            CertificateFactory cf = CertificateFactory
                    .getInstance("X.509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(
                    new ByteArrayInputStream(pi.signatures[0]
                            .toByteArray()));
            mPublicKey = c.getPublicKey();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init", e);
        } catch (CertificateException e) {
            Log.e(TAG, "init", e);
        }
    }

    public PublicKey getPublicKey() {
        return mPublicKey;
    }

    /**
     * Uses the static verifiedMd5Map and the manager's SecurityChecker key rather than any
     * instance state, so it works from static callers.
     */
    public static boolean verifySign(File file, String sign) {
        IRContext irContext = InstantRunManager.getInstance().getIRContext();
        if (irContext == null || file == null || !file.exists()) {
            return false;
        }
        String md5 = PatchFactory.getMd5WithCache(file);
        if (md5 != null && md5.equals(verifiedMd5Map.get(file.getName()))) {
            return true;
        }

        // An empty sign argument falls back to the sign recorded for this file name, which may be
        // one of the markers.
        if (TextUtils.isEmpty(sign)) {
            sign = getPatchSign(file.getName(), InstantRunManager.getInstance().getContext());
        }
        Map<String, String> signLogMap = new HashMap<String, String>();
        signLogMap.put("md5", md5);
        signLogMap.put("sign", sign);
        signLogMap.put("patchFile", file.getName());
        // "invalid" and "origin" are markers written by getPatchSign and copyAndVerifyFileSign,
        // never real signatures, so they fail without any key check.
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(sign) || sign.equals("invalid") || sign.equals("origin")) {
            // the recorded md5 or sign is clearly wrong
            irContext.writeLog("InstantRunVerifySignFail", signLogMap);
            Log.i(TAG, "The signature content is obviously incorrect\uff1a" + md5 + "," + sign);
            return false;
        }
        PublicKey publicKey = InstantRunManager.getInstance().getSecurityChecker().getPublicKey();
        // Only a successful check fills verifiedMd5Map; failures are logged each time and are
        // never cached.
        if (SignVerifyUtil.verifyMd5Sign(md5, sign, publicKey)) {
            verifiedMd5Map.put(file.getName(), md5);
            Log.i(TAG, "verifyMd5Sign pass :" + md5 + "," + sign);
            return true;
        } else {
            irContext.writeLog("InstantRunVerifySignFail", signLogMap);
            Log.i(TAG, "verifyMd5Sign not pass :" + md5 + "," + sign);
            return false;
        }

    }

    /**
     * Copies source to tmp and inspects tmp. An extended patch has its message stripped into
     * target, which is made read-only, optionally verified, and has its sign recorded. A pure
     * patch is refused while sign checking is on; otherwise it is copied to target and recorded as
     * "origin". Returns true only when target exists and a sign was recorded. tmp is left in
     * place.
     */
    public static boolean copyAndVerifyFileSign(File source, File target, File tmp) {
        if (source == null || !source.exists() || target == null || tmp == null) {
            return false;
        }
        IRContext irContext = InstantRunManager.getInstance().getIRContext();
        Context context = InstantRunManager.getInstance().getContext();
        if (irContext == null || context == null) {
            return false;
        }
        Map<String, String> copyAndVerify = new HashMap<String, String>();
        copyAndVerify.put("patchFile", target.getName());
        try {
            FileUtil.copyFile(source, tmp);
            if (!tmp.exists()) {
                copyAndVerify.put("problem", "CopyDownloadPatchFail");
                irContext.writeLog("InstantRunVerifySignFail", copyAndVerify);
                return false;
            }
            Log.i(TAG, "StartMakeExtendedToOrigin :" + tmp.getName());
            byte[] bytes = SignVerifyUtil.fileToBytes(tmp);
            if (SignVerifyUtil.isExtendedPatch(bytes)) {
                int messageLength = SignVerifyUtil.getExtraMessageLength(bytes);
                if (messageLength > 0) {
                    String messageBytes = SignVerifyUtil.getExtraMessage(bytes, messageLength);
                    Map<String, String> messageMap = SignVerifyUtil.getMessageMap(messageBytes);
                    String patchMd5Sign = SignVerifyUtil.getPatchMd5Sign(messageMap);
                    if (!TextUtils.isEmpty(patchMd5Sign)) {
                        // messageLength tells reductionPatch how many appended bytes to drop when
                        // writing target.
                        if (SignVerifyUtil.reductionPatch(bytes, messageLength, target)) {
                            target.setReadOnly();
                            Log.i(TAG, "EndMakeExtendedToOrigin" + System.currentTimeMillis());
                            // When checking is off, the sign is still recorded so a later
                            // getPatchSign or verifySign can use it.
                            if (SignVerifyUtil.checkIfSignVerify(context)) {
                                if (verifySign(target, patchMd5Sign)) {
                                    savePatchFileNameAndSign(target.getName(), patchMd5Sign, context);
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                savePatchFileNameAndSign(target.getName(), patchMd5Sign, context);
                                return true;
                            }
                        } else {
                            copyAndVerify.put("problem", SignVerifyUtil.REDUCTION_FAIL);
                            irContext.writeLog("InstantRunVerifySignFail", copyAndVerify);
                            Log.i(TAG, "reductionPatch have problem :" + tmp.getName());
                            return false;
                        }
                    } else {
                        copyAndVerify.put("problem", SignVerifyUtil.SIGN_EMPTY);
                        irContext.writeLog("InstantRunVerifySignFail", copyAndVerify);
                        Log.i(TAG, "patchMd5Sign is empty :" + tmp.getName());
                        return false;
                    }
                } else {
                    copyAndVerify.put("problem", SignVerifyUtil.MESSAGE_EMPTY);
                    irContext.writeLog("InstantRunVerifySignFail", copyAndVerify);
                    Log.i(TAG, "messageLength is less than 1 :" + tmp.getName());
                    return false;
                }
            } else {
                if (SignVerifyUtil.checkIfSignVerify(context)) {
                    // pure patch without sign while sign verification is on
                    copyAndVerify.put("problem", "origin");
                    irContext.writeLog("InstantRunVerifySignFail", copyAndVerify);
                    Log.i(TAG, "download patch is pure patch:" + tmp.getName());
                    return false;
                }
                // Copies from source again, not tmp, so a change to source after the first copy
                // would not be seen by the checks above.
                FileUtil.copyFile(source, target);
                if (target.exists()) {
                    target.setReadOnly();
                    savePatchFileNameAndSign(target.getName(), "origin", context);
                    return true;
                } else {
                    copyAndVerify.put("problem", "CopyPurePatchFail");
                    irContext.writeLog("InstantRunVerifySignFail", copyAndVerify);
                    return false;
                }
            }
        } catch (Exception e) {
            copyAndVerify.put("problem", "IOExceptionInCopyAndVerifySign");
            irContext.writeLog("InstantRunVerifySignFail", copyAndVerify);
            Log.i(TAG, "copyAndVerifyFileSign  have IO problem:" + e);
            return false;
        }
    }

    /**
     * Casts to the caller's inferred unchecked T and throws the original throwable unchanged,
     * without wrapping it. The RuntimeException return type lets callers write "throw rethrow(t)"
     * so the compiler knows the path ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw (T)t;
    }
}
