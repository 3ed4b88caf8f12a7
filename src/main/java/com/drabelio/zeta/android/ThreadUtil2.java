package com.drabelio.zeta.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ThreadUtil2 {
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 32;
    private static final int KEEP_ALIVE_SECONDS = 10;
    /**
     * With an unbounded queue the pool never grows past 4 threads; extra tasks wait in line.
     */
    private static final java.util.concurrent.ThreadPoolExecutor executor = new java.util.concurrent.ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, (long) KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue());

    /**
     * Ensure running in main thread.
     *
     * @param runnable the runnable object to run in the main thread
     */
    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0L);
    }

    /**
     * Ensure running in main thread (delayed implementation).
     *
     * @param runnable the runnable object to run in the main thread
     * @param delay    the delay time before running
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs at once and the delay is ignored.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Run a task in background thread.
     *
     * @param task the task object to run in the background thread
     */
    public static void runInBackground(final Runnable task) {
        executor.execute(new Runnable() {
            public void run() {
                task.run();
            }
        });
    }
}
