// Stand-in for com.alipay.mobile.common.amnet.biz.AmnetOperationManager (the AMNET long-link operator). The native
// long link (Bifrost) does not run here, so it is never activated.
package com.alipay.mobile.common.amnet.biz;

public class AmnetOperationManager {
    public boolean isActivated() {
        return false;
    }
}
