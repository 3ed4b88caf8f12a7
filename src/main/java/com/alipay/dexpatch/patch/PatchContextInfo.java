/*
 * Groups the patches named by a PatchInfo by the module they belong to, and records each module's
 * class loader type; both steps run once, at construction. Host dex patches go under the fixed
 * name "host", others take the module name reported by DexPatchContext, and patches with an empty
 * module name are dropped. The accessors answer per-module questions from these two maps, and
 * getModuleWorkspaceVersion reduces a module's patch IDs to an MD5 string.
 */
package com.alipay.dexpatch.patch;

import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PatchContextInfo {
    private static final String TAG = "DexP.PatchContextInfo";

    private PatchInfo patchInfo;

    /**
     * Keys are module names; both maps hold the same keys, because a type is recorded for exactly
     * the modules found during grouping.
     */
    private Map<String, Set<String>> moduleToPatchNames;
    private Map<String, Integer> moduleClassLoaderTypes;

    private DexPatchContext dexPatchContext;

    PatchContextInfo(PatchInfo patchInfo, DexPatchContext dpc) {
        this.patchInfo = patchInfo;
        this.dexPatchContext = dpc;

        moduleToPatchNames = new HashMap<>();
        moduleClassLoaderTypes = new HashMap<>();

        collectModules();
    }

    /**
     * With no patch names both maps stay empty, and every lookup below finds nothing.
     */
    private void collectModules() {
        Set<String> patchNames = patchInfo.getPatchNames();

        if(patchNames == null || patchNames.size() <= 0) {
            DPLogger.e(TAG, "got patchNames null!!!");
            return;
        }

        for(String patchName : patchNames) {
            String moduleName;
            if(patchInfo.isHostDex(patchName)) {
                moduleName = "host";
            }else{
                moduleName = dexPatchContext.getModuleName(patchName);
            }

            if(TextUtils.isEmpty(moduleName)) continue;

            Set<String> containingPatches = moduleToPatchNames.get(moduleName);
            if(containingPatches == null) {
                containingPatches = new HashSet<>();
                moduleToPatchNames.put(moduleName, containingPatches);
            }

            containingPatches.add(patchName);
        }

        // record class loader type of every patch module
        Set<String> moduleNames = moduleToPatchNames.keySet();
        // Runs after grouping, so each module's type is looked up once however many patches it
        // holds.
        for(String moduleName : moduleNames) {
            int type = dexPatchContext.getClassLoaderType(moduleName);
            moduleClassLoaderTypes.put(moduleName, type);
        }
    }

    /**
     * does current patch contains some patches in specified module
     */
    public boolean hasModule(String moduleName) {
        // Equivalent to contains; an empty map gives false.
        Set<String> moduleNames = moduleToPatchNames.keySet();
        if(moduleNames.size() > 0) {
            return moduleNames.contains(moduleName);
        }

        return false;
    }

    /**
     * return all module names in current patch
     */
    public Set<String> getModuleNames() {
        // Returns the map's live key set, not a copy.
        return moduleToPatchNames.keySet();
    }

    /**
     * return all patch names in specified module in current patch
     */
    public Set<String> getModulePatchNames(String moduleName) {
        // Returns the internal set itself, or null for a module with no patches.
        return moduleToPatchNames.get(moduleName);
    }

    /**
     * get the class loader type of specified module in current patch
     */
    public int getModuleCLType(String moduleName) {
        // The Integer from the map is unboxed, so a name not in getModuleNames throws
        // NullPointerException.
        return moduleClassLoaderTypes.get(moduleName);
    }

    /**
     * Concatenates the IDs of the module's patches in the set's iteration order and hashes the
     * result, e.g. IDs "p1" and "p2" give the MD5 of "p1p2"; a module with no patches falls back
     * to the MD5 of the patch time as text.
     */
    public String getModuleWorkspaceVersion(String moduleName) {
        Set<String> patchNames = moduleToPatchNames.get(moduleName);
        StringBuilder sb = new StringBuilder();
        if(patchNames != null) {
            for(String patchName : patchNames) {
                sb.append(patchInfo.getPatchID(patchName));
            }
        }

        if(sb.length() <= 0) {
            DPLogger.i(TAG, "getModuleWorkspaceVersion: got no patchIds, use mPatchInfo.getTime()");
            return DPFileUtil.getMD5(String.valueOf(patchInfo.getTime()));
        }

        return DPFileUtil.getMD5(sb.toString());
    }

}
