// Stand-in for com.alipay.mobile.nebulauc.impl.UCWebViewClient (Nebula UC adapter): hands the UC kernel's page
// events to an APWebViewClient. The kernel is not shipped, so none is made.
package com.alipay.mobile.nebulauc.impl;

public class UCWebViewClient {
}
