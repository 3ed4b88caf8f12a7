// Stand-in for com.alipay.ma.decode.MaDecode (the scan decoder): which camera API the scanner uses ("camera1" unless
// the scanner sets another).
package com.alipay.ma.decode;

public final class MaDecode {
    public static String cameraAPI = "camera1";

    private MaDecode() {
    }
}
