/*
 * Parses a so patch entry of the form "abi/soName>oldMd5>newMd5" into its parts and keeps the raw
 * string. For example, "armeabi/libx.so>m1>m2" gives abi "armeabi", soName "libx.so", old "m1" and
 * new "m2".
 */
package com.alipay.instantrun.runtime.sofix;

/**
 * utils for so patch entries: abi/soName>oldMd5>newMd5
 */
public class SoHelper {
    private final String mSoName;
    private final String mAbi;
    private final String mAbiSoNameMd5Md5;
    private final String mOldMD5;
    private final String mNewMD5;

    /**
     * Throws ArrayIndexOutOfBoundsException when the entry has fewer than three '>' parts or no
     * '/' before the first '>'. Any path segments after the second one are ignored.
     */
    public SoHelper(String soNameAfterProcess) {
        mAbiSoNameMd5Md5 = soNameAfterProcess;
        mAbi = soNameAfterProcess.split(">")[0].split("/")[0];
        mSoName = soNameAfterProcess.split(">")[0].split("/")[1];
        mOldMD5 = soNameAfterProcess.split(">")[1];
        mNewMD5 = soNameAfterProcess.split(">")[2];
    }

    public String getAbiSoNameMd5Md5() {
        return mAbiSoNameMd5Md5;
    }

    public String getAbi() {
        return mAbi;
    }

    public String getSoName() {
        return mSoName;
    }

    /***
     * e.g. sample.sodiff
     */
    public String getSoDiffName() {
        return mSoName + "diff";
    }

    public String getOldMD5() {
        return mOldMD5;
    }

    public String getNewMD5() {
        return mNewMD5;
    }
}
