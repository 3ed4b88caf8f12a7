/*
 * Holds the metadata for one resource patch: the old and new MD5 of the main resource table, the
 * name of its diff, the lists of added, modified and large modified resources, and where the
 * patched resource APK lives. The constructor fills every field once, including the derived file
 * paths.
 */
package com.alipay.instantrun.runtime.resFix;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Resource Patch Info
 */
public class ResPatchInfo {
    public              String                               newResArscMd5 = "";
    public              String                               oldResArscMd5 = "";
    public              List<Pair<String,String>>            addRes = new ArrayList<Pair<String, String>>();
    public              List<Pair<String,String>>            modRes = new ArrayList<Pair<String,String>>();
    public              List<Pair<String,Pair<String,String>>>    largeModRes = new ArrayList<Pair<String,Pair<String,String>>>();
    public              String arscDiffName = "";
    public              boolean resLOA = false;
    public              String patchId = "";
    public              String apkName = "";
    public              File resApkParentPath = null;
    public              File resApk = null;
    public              String patchName;

    /**
     * mainRes is read as (diff name, (old MD5, new MD5)). The three lists are stored by reference,
     * so later changes by the caller show up here. The APK path is built as dexDir / RES_APK_FILE
     * / apkName.
     */
    public ResPatchInfo (String patchName, Pair<String,Pair<String,String>> mainRes,
                         List<Pair<String,String>> addRes, List<Pair<String,String>> modRes, List<Pair<String,Pair<String,String>>> largeRes,
                         boolean resLOA, String patchId, File dexDir) {

        this.patchName   = patchName;
        oldResArscMd5 = mainRes.second.first;
        newResArscMd5 = mainRes.second.second;
        arscDiffName  = mainRes.first;
        this.addRes = addRes;
        this.modRes = modRes;
        this.largeModRes = largeRes;
        this.resLOA = resLOA;
        this.patchId = patchId;
        // For example, patchId "p1" gives ResFixUtils.RESOURCES followed by "p1.apk".
        this.apkName = ResFixUtils.RESOURCES + patchId + ".apk";
        this.resApkParentPath = new File(dexDir, ResFixUtils.RES_APK_FILE);
        this.resApk = new File(resApkParentPath, apkName);
    }
}
