// Stand-in for com.alipay.dexpatch.patch.PatchWorker (DexPatch engine: dex preparation and module loading). No dex
// patch is prepared or loaded on this JVM: preparation yields no task and module loading fails.
package com.alipay.dexpatch.patch;

import com.alipay.dexpatch.exception.DPException;

import java.util.concurrent.Future;

public final class PatchWorker {
    private PatchWorker() {
    }

    public static Future<?> preparePatch(PatchInfo patchInfo, String reason) {
        return null;
    }

    public static void trigPatchPreparation(PatchInfo patchInfo) {
    }

    public static void releaseWaitingPatchPreparations() {
    }

    public static void loadModulePatch(PatchInfo patchInfo, String moduleName, ClassLoader classLoader) {
        throw new DPException("DexPatch unsupported here, module " + moduleName + " not patched");
    }
}
