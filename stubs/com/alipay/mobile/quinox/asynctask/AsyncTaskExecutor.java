// Stand-in for com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor: a shared pool, one serial lane per name and
// delayed tasks.
package com.alipay.mobile.quinox.asynctask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ExecutorService> lanes = new ConcurrentHashMap<String, ExecutorService>();

    private AsyncTaskExecutor() {
    }

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name) {
        pool.execute(task);
    }

    public synchronized void executeSerially(Runnable task, String name) {
        ExecutorService lane = lanes.get(name);
        if (lane == null) {
            lane = Executors.newSingleThreadExecutor();
            lanes.put(name, lane);
        }
        lane.execute(task);
    }

    public ScheduledFuture<?> schedule(final Runnable task, String name, long delay, TimeUnit unit) {
        return scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                pool.execute(task);
            }
        }, delay, unit);
    }
}
