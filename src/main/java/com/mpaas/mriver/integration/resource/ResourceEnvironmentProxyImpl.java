/*
 * Supplies the resource environment with a fixed config variable and with sign public keys fetched
 * from PackageSignKeyProxy.
 */
package com.mpaas.mriver.integration.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.mpaas.mriver.base.proxy.PackageSignKeyProxy;

public class ResourceEnvironmentProxyImpl implements RVResourceEnviromentProxy {
    /**
     * Filled lazily on first use; the new and legacy key getters both return this same value.
     */
    private String mSignKey = null;

    private String getSignKey() {
        // A null proxy result leaves the field null, so the lookup repeats on the next call.
        if (mSignKey == null) {
            mSignKey = RVProxy.get(PackageSignKeyProxy.class).getSignKey();
        }

        return mSignKey;
    }

    @Override
    public String getConfigVariable() {
        return "ELMC";
    }

    @Override
    public String getNewSignPublicKey() {
        return getSignKey();
    }

    @Override
    public String getLegacySignPublicKey() {
        return getSignKey();
    }
}
