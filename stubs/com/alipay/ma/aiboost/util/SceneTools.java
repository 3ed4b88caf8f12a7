// Stand-in for com.alipay.ma.aiboost.util.SceneTools: runs scene work on a background thread after a delay.
package com.alipay.ma.aiboost.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SceneTools {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private SceneTools() {
    }

    public static void asyncRunTask(Runnable task, long delay, TimeUnit unit) {
        EXECUTOR.schedule(task, delay, unit);
    }
}
