// Stand-in for com.alibaba.ariver.kernel.common.utils.ExecutorUtils (mini-program kernel): runs work on the
// container's executors (RVExecutorService) or on the main thread.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ScheduledThreadPoolExecutor scheduled;

    private ExecutorUtils() {
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        RVProxy.get(RVExecutorService.class).getExecutor(type).execute(runnable);
    }

    /** Runs on the main thread: at once when called there, else posted. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeOnMain(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    public static synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduled == null) {
            scheduled = new ScheduledThreadPoolExecutor(1, r -> {
                Thread thread = new Thread(r, "mriver-scheduled");
                thread.setDaemon(true);
                return thread;
            });
        }
        return scheduled;
    }
}
