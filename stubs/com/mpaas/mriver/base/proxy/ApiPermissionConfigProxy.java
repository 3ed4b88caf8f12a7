// Stand-in for com.mpaas.mriver.base.proxy.ApiPermissionConfigProxy (mini-program container): the host's
// list of JSAPIs that need a permission.
package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.base.permission.Config;

import java.util.List;

public interface ApiPermissionConfigProxy extends Proxiable {
    List<Config> getConfigurationList();
}
