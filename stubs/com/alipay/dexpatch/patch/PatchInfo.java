// Stand-in for com.alipay.dexpatch.patch.PatchInfo (DexPatch engine): the description of one dex patch file. Only
// its shape is here: PatchInfoFactory reads no patch on this JVM, so no PatchInfo is ever made.
package com.alipay.dexpatch.patch;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class PatchInfo implements Comparable<PatchInfo> {
    public abstract File getFile();

    public abstract String getFromFile();

    public abstract Date getTime();

    public abstract String getTargetCVersion();

    public abstract boolean isTargetClientVersion(String appVersion);

    public abstract Set<String> getPatchNames();

    public abstract String getPatchID(String patchName);

    public abstract boolean isHostDex(String patchName);

    public abstract List<String> getRunningProcesses(String patchName);

    public abstract Set<String> getModuleNames();

    public abstract List<String> getModulePatchNames(String module);

    public abstract int getModuleCLType(String module);

    public abstract String getModuleWorkspacePath(String module);

    public abstract boolean isModuleUseMerge(String module);

    public abstract boolean hasModulePatch(String module);

    public abstract void setModulePrepared(String module, boolean prepared);

    public abstract boolean shouldRunOnProcess(String module, String processName);

    public abstract boolean hasDexPatch();

    public abstract boolean isInUse();

    public abstract boolean isPreparing();

    public abstract boolean isEliminated();

    public abstract void setEliminated(boolean eliminated);
}
