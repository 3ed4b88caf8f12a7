package com.drabelio.zeta.android;

/**
 * Receives the outcome of a task once it completes.
 */
public interface ResultCallback {
    /**
     * The callback method when the callback is triggered.
     *
     * @param result the biz result returned
     */
    void onResult(final TaskResult result);
}
