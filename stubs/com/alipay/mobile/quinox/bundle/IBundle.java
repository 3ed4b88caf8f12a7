// Stand-in for com.alipay.mobile.quinox.bundle.IBundle: a Quinox bundle's file location.
package com.alipay.mobile.quinox.bundle;

public interface IBundle {
    String getLocation();
}
