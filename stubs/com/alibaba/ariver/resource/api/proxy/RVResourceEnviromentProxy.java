// Stand-in for com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy (mini-program resources): the
// environment packages are checked against (config variable and signing public keys).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVResourceEnviromentProxy extends Proxiable {
    String getConfigVariable();

    String getNewSignPublicKey();

    String getLegacySignPublicKey();
}
