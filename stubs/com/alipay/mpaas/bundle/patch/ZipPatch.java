// Stand-in for com.alipay.mpaas.bundle.patch.ZipPatch (per-entry bundle patching with native bspatch/7z). Those
// native patchers are not present here, so no entry is patched (patch answers false); the zip handler works.
package com.alipay.mpaas.bundle.patch;

import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.AndroidBSPatch;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.UC7ZHandler;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.zip.IZipHandler;

import java.io.File;

public class ZipPatch {
    private final IZipHandler zipHandler;

    public ZipPatch(IZipHandler zipHandler, UC7ZHandler sevenZipHandler, AndroidBSPatch bsPatch) {
        this.zipHandler = zipHandler;
    }

    public IZipHandler getZipHandler() {
        return zipHandler;
    }

    public boolean patch(ZipEntryRecord record, File oldFile, File newFile, File patchFile, String patchMd5) {
        Log.w("ZipPatch", "patch(" + record.name + "): native bundle patching unsupported here, not applied");
        return false;
    }
}
