/*
 * Wraps a NewInstanceListener and times each callback. The elapsed nanoseconds are reported to
 * PerfRecorder under the wrapped listener's class name and the point key, and then the call stack
 * is recorded if needed.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.NewInstanceListener;
import com.alipay.dexaop.proxy.NewInstanceListenerV2;

public class PerfNewInstanceListener implements NewInstanceListener {

    final NewInstanceListener mOrigin;
    private final String pointKey;
    /**
     * Static, so it is set as soon as any instance is constructed and stays true.
     */
    static boolean sUsed;
    private final boolean originIsV2;

    public PerfNewInstanceListener(final NewInstanceListener origin, final String pointKey) {
        mOrigin = origin;
        this.pointKey = pointKey;
        sUsed = true;
        // The V2 check is done once at construction; V2 listeners also receive the point key.
        this.originIsV2 = origin instanceof NewInstanceListenerV2;
    }

    @Override
    public void onNewInstance(Object instance) {
        long start = System.nanoTime();
        try {
            if (originIsV2) {
                ((NewInstanceListenerV2) mOrigin).onNewInstance(instance, pointKey);
            } else {
                mOrigin.onNewInstance(instance);
            }
        } finally {
            // Running in finally means the report and stack recording happen even when the
            // listener throws. The report passes 0 followed by the elapsed time.
            long postStart = System.nanoTime();
            PerfRecorder.report(mOrigin.getClass().getName(), pointKey, 0, postStart - start);
            PerfRecorder.recordCallStackIfNeed(pointKey);
        }
    }
}
