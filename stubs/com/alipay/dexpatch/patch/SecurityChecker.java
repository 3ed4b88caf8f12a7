// Stand-in for com.alipay.dexpatch.patch.SecurityChecker: a patch's signature check and the MD5 fingerprints kept
// for checked patch files (SharedPreferences "dexpatch_fingerprints"). Patch signatures can't be checked against the
// app's certificate here, so when signature checking is on every patch is refused.
package com.alipay.dexpatch.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;

public class SecurityChecker {
    private final SharedPreferences prefs;
    private final boolean checkSign;

    public SecurityChecker(Context context, boolean checkSign) {
        this.prefs = context.getSharedPreferences("dexpatch_fingerprints", Context.MODE_PRIVATE);
        this.checkSign = checkSign;
    }

    public boolean verifyApk(File patchFile) {
        return !checkSign && patchFile != null && patchFile.isFile();
    }

    public boolean verifyFingerPrint(File file) {
        String saved = prefs.getString(file.getAbsolutePath(), null);
        return saved != null && saved.equals(Md5Verifier.genFileMd5sum(file));
    }

    public void saveFingerPrint(File file, String md5) {
        prefs.edit().putString(file.getAbsolutePath(), md5).apply();
    }

    public void removeFingerPrint(File file) {
        prefs.edit().remove(file.getAbsolutePath()).apply();
    }
}
