// Stand-in for the mPaaS task schedule service: one thread pool per schedule type, an ordered executor that runs the
// tasks of one key one after another, and a serial executor.
package com.alipay.mobile.framework.service.common;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduleService {
    public enum ScheduleType {
        URGENT, NORMAL, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO
    }

    private final Map<ScheduleType, ThreadPoolExecutor> executors =
            new EnumMap<ScheduleType, ThreadPoolExecutor>(ScheduleType.class);
    private final OrderedExecutor orderedExecutor = new OrderedExecutor();
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    public synchronized ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        ThreadPoolExecutor executor = executors.get(type);
        if (executor == null) {
            executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
            executors.put(type, executor);
        }
        return executor;
    }

    public OrderedExecutor acquireOrderedExecutor() {
        return orderedExecutor;
    }

    public void serialExecute(Runnable task, String name) {
        serialExecutor.execute(task);
    }

    /** Runs the tasks submitted under one key in submission order, one at a time. */
    public static class OrderedExecutor {
        private final Map<String, ExecutorService> lanes = new ConcurrentHashMap<String, ExecutorService>();

        public void submit(String key, Runnable task) {
            ExecutorService lane = lanes.get(key);
            if (lane == null) {
                synchronized (lanes) {
                    lane = lanes.get(key);
                    if (lane == null) {
                        lane = Executors.newSingleThreadExecutor();
                        lanes.put(key, lane);
                    }
                }
            }
            lane.execute(task);
        }
    }
}
