// Stand-in for com.alipay.mpaas.bundle.patch.ZipPatch (per-entry bundle patching). An entry found in the patch is
// a bsdiff diff (BSDIFF40) applied to the old file by the AndroidBSPatch it is given, or else its new content whole
// (checked against the digest the caller took of it); an entry not in the patch is unchanged and copied from the
// old bundle, a directory entry is made. 7z entries aren't read here.
package com.alipay.mpaas.bundle.patch;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.AndroidBSPatch;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.UC7ZHandler;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.zip.IZipHandler;

import java.io.File;

public class ZipPatch {
    private final IZipHandler zipHandler;
    private final AndroidBSPatch bsPatch;

    public ZipPatch(IZipHandler zipHandler, UC7ZHandler sevenZipHandler, AndroidBSPatch bsPatch) {
        this.zipHandler = zipHandler;
        this.bsPatch = bsPatch;
    }

    public IZipHandler getZipHandler() {
        return zipHandler;
    }

    /** Writes the record's entry of the new bundle to newFile; false when it can't be made. */
    public boolean patch(ZipEntryRecord record, File oldFile, File newFile, File patchFile, String patchMd5) {
        if (record.entryType != EntryType.FILE) {
            return newFile.isDirectory() || newFile.mkdirs();
        }
        if (patchFile.isFile() && bsPatch.isDiff(patchFile)) {
            return oldFile.isFile() && bsPatch.bspatch(oldFile, newFile, patchFile);
        }
        if (patchFile.isFile()) {
            return patchMd5 != null && FileUtil.copySingleFile(patchFile, newFile)
                    && patchMd5.equals(Md5Verifier.genFileMd5sum(newFile));
        }
        return oldFile.isFile() && FileUtil.copySingleFile(oldFile, newFile);
    }
}
