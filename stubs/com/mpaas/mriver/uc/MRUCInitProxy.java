// Stand-in for com.mpaas.mriver.uc.MRUCInitProxy (mPaaS mini-program UC kernel): the host's hooks around the
// UC kernel's start, and the host's UC licence key.
package com.mpaas.mriver.uc;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface MRUCInitProxy extends Proxiable {
    void beforeInitUC();

    void afterInitSuccess();

    void afterInitUC();

    String getUCKey();
}
