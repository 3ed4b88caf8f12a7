// Stand-in for com.alipay.dexpatch.util.ThreadUtil: the single file-work executor of DexPatch.
package com.alipay.dexpatch.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    private static final ExecutorService FILE_EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadUtil() {
    }

    public static ExecutorService getFileExecutor() {
        return FILE_EXECUTOR;
    }
}
