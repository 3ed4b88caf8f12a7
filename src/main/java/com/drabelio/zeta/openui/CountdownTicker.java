/*
 * Counts a value down by periodMs on a java.util.Timer and reports each new value to a
 * TickListener. start reports the initial value at once on the calling thread, and later values on
 * the timer thread. Example with 3000 and 1000: 3000, then 2000, 1000 and 0, after which the timer
 * cancels itself. Each start replaces the previous timer.
 */
package com.drabelio.zeta.openui;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTicker {
    private int     initialValue;
    public  int     delayMs = 1000;
    public  int     periodMs = 1000;
    /**
     * Same unit as periodMs; clamped to 0 on the last tick.
     */
    public  int     remaining;
    public  Timer   timer = null;
    public TickListener listener;

    public interface TickListener {
        void onTick(int remaining);
    }

    public CountdownTicker(int initialValue) {
        this.initialValue = initialValue;
        this.remaining = initialValue;
    }

    public CountdownTicker(int initialValue, int periodMs) {
        this.initialValue = initialValue;
        this.remaining = initialValue;
        this.periodMs = periodMs;
    }

    public CountdownTicker(int initialValue, int delayMs, int periodMs) {
        this.initialValue = initialValue;
        this.remaining = initialValue;
        this.delayMs = delayMs;
        this.periodMs = periodMs;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * True at once if the initial value is 0, and false again after stop or reset restore the
     * initial value.
     */
    public boolean isFinished() {
        return (remaining == 0);
    }

    /**
     * Restores the value but leaves any running timer in place.
     */
    public void reset() {
        remaining = initialValue;
    }

    public synchronized void start() {
        remaining = initialValue;
        if (listener != null) {
            listener.onTick(remaining);
        }

        // Cancels any earlier timer; its pending task then sees timer != t and does nothing.
        stop();

        final Timer t = new Timer();
        timer = t;
        t.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        int value;
                        TickListener l;
                        synchronized (CountdownTicker.this) {
                            // Ignores ticks from a timer that a later start or stop has replaced.
                            if (timer != t) return;
                            remaining -= periodMs;
                            if (remaining <= 0) {
                                remaining = 0;
                                t.cancel();
                            }
                            value = remaining;
                            l = listener;
                        }
                        // Called outside the lock with a snapshot of the value, so a listener may
                        // call back into this object without blocking the timer.
                        if (l != null)
                            l.onTick(value);
                    }
                }, delayMs, periodMs
        );
    }

    public synchronized void stop() {
        remaining = initialValue;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
