// Stand-in for com.mpaas.mriver.integration.proxy.MRSystemInfoProxy (mPaaS mini-program integration): the app
// name getSystemInfo reports; found through RVProxy (none is set by default).
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface MRSystemInfoProxy extends Proxiable {
    String getSystemInfoAppName();
}
