// Stand-in for com.alibaba.ariver.kernel.common.service.RVEnvironmentService (mini-program kernel): the
// process's environment; found through RVProxy.
package com.alibaba.ariver.kernel.common.service;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVEnvironmentService extends Proxiable {
    Context getApplicationContext();
}
