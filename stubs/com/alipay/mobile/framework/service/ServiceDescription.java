// Stand-in for the mPaaS framework's service description: a MicroDescription plus the interface it serves.
package com.alipay.mobile.framework.service;

import com.alipay.mobile.framework.MicroDescription;

public class ServiceDescription extends MicroDescription<ServiceDescription> {
    private String interfaceClass;

    public ServiceDescription setInterfaceClass(String interfaceClass) {
        this.interfaceClass = interfaceClass;
        return this;
    }

    public String getInterfaceClass() {
        return interfaceClass;
    }
}
