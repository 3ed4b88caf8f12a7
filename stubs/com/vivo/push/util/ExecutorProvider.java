// Stand-in for com.vivo.push.util.ExecutorProvider (vivo push SDK): the SDK's background worker.
package com.vivo.push.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorProvider {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vivo-push");
        t.setDaemon(true);
        return t;
    });

    private ExecutorProvider() {
    }

    public static Executor get() {
        return EXECUTOR;
    }
}
