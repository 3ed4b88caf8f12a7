// Stand-in for com.alipay.mobile.mascanengine.MaScanResult: one code the scan engine decoded.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
}
