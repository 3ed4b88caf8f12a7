// Stand-in for com.mpaas.mriver.resource.api.MRResourceConfigProxy (Mriver resources): the resource module's
// config values (pool limits, request rates, expiry times), set in RVProxy.
package com.mpaas.mriver.resource.api;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface MRResourceConfigProxy extends Proxiable {
    void init();

    String getConfig(String key, String defaultValue);

    void putConfig(String key, String value);
}
