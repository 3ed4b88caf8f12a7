/*
 * Holds one process-wide single-thread executor, so tasks handed out through getPatchExecutor run
 * one at a time in submission order.
 */
package com.alipay.instantrun.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService patchExecutor = Executors.newSingleThreadExecutor();


    public static ExecutorService getPatchExecutor() {
        return patchExecutor;
    }
}
