// Stand-in for com.alipay.zoloz.toyger.blob.FaceDataFrameInfo (face SDK blob helper): the frame
// fingerprints the device-risk commands carry between calls.
package com.alipay.zoloz.toyger.blob;

public final class FaceDataFrameInfo {
    public static String info_cache;
    public static String info_cache_bak;
    public static boolean info_got;

    private FaceDataFrameInfo() {
    }
}
