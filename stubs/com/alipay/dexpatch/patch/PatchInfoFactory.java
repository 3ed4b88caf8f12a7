// Stand-in for com.alipay.dexpatch.patch.PatchInfoFactory (DexPatch engine). Dex patches can't be installed into
// this JVM's class loaders, so no patch file is read: every call fails with DPException ("unsupported").
package com.alipay.dexpatch.patch;

import com.alipay.dexpatch.exception.DPException;

import java.io.File;

public final class PatchInfoFactory {
    private PatchInfoFactory() {
    }

    public static PatchInfo getPatchInfo(File patchFile) {
        throw new DPException("DexPatch unsupported here, patch not read: " + patchFile);
    }
}
