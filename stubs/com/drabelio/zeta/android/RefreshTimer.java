// Stand-in for com.drabelio.zeta.android.RefreshTimer (Zeta verification SDK): ticks its listener on the
// main thread at a fixed interval until stopped.
package com.drabelio.zeta.android;

import android.os.Handler;
import android.os.Looper;

public class RefreshTimer {
    private static final long INTERVAL_MS = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            Listener current = listener;
            if (current != null) {
                current.onTick();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, INTERVAL_MS);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface Listener {
        void onTick();
    }
}
