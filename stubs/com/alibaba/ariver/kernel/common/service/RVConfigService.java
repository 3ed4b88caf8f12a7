// Stand-in for com.alibaba.ariver.kernel.common.service.RVConfigService (mini-program kernel): the
// container's switch/config lookup service, found through RVProxy.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVConfigService extends Proxiable {
    /** The config value for key, or defaultValue when it is not set. */
    String getConfig(String key, String defaultValue);

    /** As getConfig, read once per process. */
    String getConfigWithProcessCache(String key, String defaultValue);
}
