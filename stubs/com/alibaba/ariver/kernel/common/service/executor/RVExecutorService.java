// Stand-in for com.alibaba.ariver.kernel.common.service.executor.RVExecutorService (mini-program
// kernel): hands out the container's executors by kind; found through RVProxy.
package com.alibaba.ariver.kernel.common.service.executor;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.concurrent.Executor;

public interface RVExecutorService extends Proxiable {
    Executor getExecutor(ExecutorType type);
}
