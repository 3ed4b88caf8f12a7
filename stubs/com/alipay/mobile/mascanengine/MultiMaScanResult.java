// Stand-in for com.alipay.mobile.mascanengine.MultiMaScanResult: the codes decoded from one image.
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}
