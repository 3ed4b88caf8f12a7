// Stand-in for com.alipay.mobile.nebulax.common.utils.ExecutorUtils (NebulaX): runs work on the container's
// pools by kind name; kinds the container has no pool for run on its urgent pool.
package com.alipay.mobile.nebulax.common.utils;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    public static void execute(String type, Runnable runnable) {
        ExecutorType executorType = ExecutorType.URGENT;
        for (ExecutorType candidate : ExecutorType.values()) {
            if (candidate.name().equals(type)) {
                executorType = candidate;
            }
        }
        com.alibaba.ariver.kernel.common.utils.ExecutorUtils.execute(executorType, runnable);
    }
}
