// Stand-in for com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor: network SDK IO pool, a serial lane
// and delayed tasks.
package com.alipay.mobile.common.transport.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class NetworkAsyncTaskExecutor {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    private NetworkAsyncTaskExecutor() {
    }

    public static void executeIO(Runnable task) {
        IO.execute(task);
    }

    public static void executeSerial(Runnable task) {
        SERIAL.execute(task);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return SCHEDULER.schedule(task, delay, unit);
    }
}
