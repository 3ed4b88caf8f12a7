// Stand-in for com.mpaas.mriver.base.proxy.PackageSignKeyProxy (mPaaS mini-program container): the public key
// that mini-program packages are signed for; set by the host through RVProxy.
package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface PackageSignKeyProxy extends Proxiable {
    String getSignKey();
}
