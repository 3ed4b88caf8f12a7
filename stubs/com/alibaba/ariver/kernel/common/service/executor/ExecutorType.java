// Stand-in for com.alibaba.ariver.kernel.common.service.executor.ExecutorType (mini-program kernel): the
// kinds of worker pools RVExecutorService hands out.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, URGENT, IO, NETWORK, IDLE
}
