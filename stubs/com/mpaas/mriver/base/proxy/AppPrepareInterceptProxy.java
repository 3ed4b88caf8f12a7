// Stand-in for com.mpaas.mriver.base.proxy.AppPrepareInterceptProxy (Mriver container): lets a host add its
// own step interceptor to readying an app.
package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

public interface AppPrepareInterceptProxy extends Proxiable {
    StepInterceptor createInterceptor();
}
