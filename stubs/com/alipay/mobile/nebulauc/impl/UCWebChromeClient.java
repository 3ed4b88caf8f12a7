// Stand-in for com.alipay.mobile.nebulauc.impl.UCWebChromeClient (Nebula UC adapter): hands the UC kernel's
// title, progress and dialog events to an APWebChromeClient. The kernel is not shipped, so none is made.
package com.alipay.mobile.nebulauc.impl;

public class UCWebChromeClient {
}
