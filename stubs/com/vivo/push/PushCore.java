// Stand-in for com.vivo.push.PushCore (vivo push SDK, no push service here): the client core; keeps the
// minimum spacing between throttled calls.
package com.vivo.push;

import android.os.SystemClock;

public final class PushCore {
    private static final long MIN_CALL_INTERVAL_MS = 2000L;
    private static final PushCore INSTANCE = new PushCore();

    private PushCore() {
    }

    public static PushCore getInstance() {
        return INSTANCE;
    }

    /** True when no call was accepted yet or the last accepted one (elapsedRealtime) is far enough back. */
    public static boolean isCallIntervalAllowed(long lastCallTime) {
        return lastCallTime <= 0 || SystemClock.elapsedRealtime() - lastCallTime >= MIN_CALL_INTERVAL_MS;
    }
}
