// Stand-in for com.alipay.mobile.nebula.provider.H5LoginProvider (Nebula): who is signed in.
package com.alipay.mobile.nebula.provider;

public interface H5LoginProvider {
    String getUserId();
}
