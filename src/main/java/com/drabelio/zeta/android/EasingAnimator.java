/*
 * Drives a value from a start value across a distance over a fixed duration on a Handler. It calls
 * the listener's onStart once, onProgress on each 16 ms frame, and onComplete once the duration
 * has elapsed. start records the start value and time, and frameRunnable then reposts itself until
 * it is done. cancel stops the frames without calling onComplete.
 */
package com.drabelio.zeta.android;

import android.os.Handler;
import android.os.SystemClock;

public class EasingAnimator {
    private static final int FRAME_INTERVAL_MS = 16;
    public static final int EASE_TYPE_IN = 0;
    public static final int EASE_TYPE_IN_OUT = 1;
    public static final int EASE_TYPE_LINEAR = 2;
    public int duration;
    public long startTime;
    public Handler handler;

    public DetectionCallback listener;
    private int startValue;

    public float distance;
    public boolean isRunning;
    /**
     * Defaults to 0, which is EASE_TYPE_IN; any value other than IN or LINEAR uses the in-out
     * cubic curve.
     */
    private int easeType;

    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            float value = 0;
            if(getEaseType(EasingAnimator.this) == EASE_TYPE_IN) {
                value = Easing.easeInCubic(elapsed, 0, distance, duration);
            }else if(getEaseType(EasingAnimator.this) == EASE_TYPE_LINEAR){
                value = Easing.easeLinear(elapsed, 0, distance, duration);
            }else {
                value = Easing.easeInOutCubic(elapsed, 0, distance, duration);
            }
            listener.onProgress(getStartValue(EasingAnimator.this) + value);
            // next step is aligned to the following 16 ms frame boundary
            long nextStepTime = startTime + ((int)(elapsed/FRAME_INTERVAL_MS) +1 ) * FRAME_INTERVAL_MS;
            // With duration 100 and elapsed 37, the next frame is posted at startTime+48. The
            // frame that sees elapsed at or past 100 still reports progress, then completes
            // instead of reposting.
            if(elapsed < duration) {
                handler.postAtTime(this, nextStepTime);
            }

            if(elapsed >= duration) {
                listener.onComplete();
                isRunning = false;
            }
        }
    };

    public static int getEaseType(EasingAnimator easingAnimator) {
        return easingAnimator.easeType;
    }

    public static int getStartValue(EasingAnimator easingAnimator) {
        return easingAnimator.startValue;
    }

    /**
     * This constructor leaves listener null, so setListener must be called before start, which
     * calls onStart.
     */
    public EasingAnimator(int duration) {
        this.duration = duration;
        // Handler() binds to the looper of the thread that builds the animator, so frames run on
        // that thread.
        this.handler = new Handler();
    }

    public float getDistance() {
        return this.distance;
    }

    public EasingAnimator(int duration, DetectionCallback callback) {
        this.duration = duration;
        this.listener = callback;
        this.handler = new Handler();
    }

    public void setEaseType(int easeType){
        this.easeType = easeType;
    }

    public void start( int startValue, int distance )
    {
        this.startValue = startValue;
        this.startAnimation(SystemClock.uptimeMillis(), distance);
    }

    private void startAnimation( long startTime, int distance ) {
        this.startTime = startTime;
        isRunning = true;
        this.listener.onStart();
        this.handler.postAtTime(this.frameRunnable,
                SystemClock.uptimeMillis());
        // distance is assigned after the first frame is posted; when start runs on the handler's
        // own thread, that frame can only run afterwards and so sees the new distance.
        this.distance = (float) distance;
    }

    public void setListener( DetectionCallback callback )
    {
        this.listener = callback;
    }

    public boolean isFinished() {
        return !isRunning;
    }

    /**
     * Unlike a natural finish, cancelling does not call onComplete.
     */
    public void cancel(){
        isRunning = false;
        if(handler != null) {
            handler.removeCallbacks(frameRunnable);
        }
    }
}
