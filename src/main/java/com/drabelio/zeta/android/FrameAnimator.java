/*
 * Drives a value animation on a Handler. start records the start time and posts frameTask. Each
 * run of frameTask computes values from the elapsed time, passes them to the listener, and reposts
 * itself on a 16 ms grid until the duration has passed, then reports the end. stop removes the
 * pending frame without calling onAnimationEnd.
 */
package com.drabelio.zeta.android;

import android.os.Handler;
import android.os.SystemClock;

public class FrameAnimator {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    private static final int FRAME_INTERVAL = 16; // 帧之间的间隔 ms
    public long startTime;
    public int duration;
    public Handler handler;
    public boolean running;
    private float[] endValues;
    private int state;
    private int step;
    private float[] startValues;
    public AnimationListener listener;

    public FrameAnimator(int duration, AnimationListener listener) {
        this.duration = duration;
        this.listener = listener;
        handler = new Handler();
    }

    /**
     * Leaves listener null, so setListener must be called before start.
     */
    public FrameAnimator(int duration) {
        this.duration = duration;
        handler = new Handler();
    }

    public void setStep(int step) {
        this.step = step;// 这个没有用到
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    // 启动
    public void start(float[] endValues, float[] startValues) {
        // 开始时间, 与首帧 post 的时间保持一致
        startTime = SystemClock.uptimeMillis();  // 返回自系统启动以来的毫秒数
        this.endValues = endValues;
        running = true;
        listener.onAnimationStart();

        // 这个其实就是循环持续的 posted runnable.post()
        this.handler.postAtTime(this.frameTask, SystemClock.uptimeMillis());

        // 把参数付给 开始参数 startValues
        this.startValues = startValues;
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(this.frameTask);
        }
    }

    // 帧动画 每次绘制的过程是这样
    public Runnable frameTask = new Runnable() {
        public void run() {
            // 获取到绘制的开始的时间
            long animStart = FrameAnimator.this.startTime;
            // 耗时
            long elapsed = SystemClock.uptimeMillis() - animStart;
            int animDuration = FrameAnimator.this.duration;

            // The output always has eight slots; startValues may be shorter, but endValues must be
            // at least as long as startValues.
            float[] values = new float[8];
            for (int i = 0; i < FrameAnimator.this.startValues.length; i++) {
                values[i] = Easing.easeLinear(elapsed,
                        FrameAnimator.this.endValues[i], FrameAnimator.this.startValues[i], animDuration);
            }
            // 然后处理后 返回 消息
            FrameAnimator.this.listener.onAnimationUpdate(values);

            // 下一帧的时间
            long nextFrameTime = animStart + (FRAME_INTERVAL * (elapsed / FRAME_INTERVAL + 1));

            // The next frame lands on the next 16 ms boundary from the start: 37 ms elapsed gives
            // 37 / 16 + 1 = 3 intervals, so start + 48 ms.
            if (elapsed < animDuration) {
                FrameAnimator.this.handler.postAtTime(this, nextFrameTime);  // handler.post 延时处理
            }

            // The last frame is the first one at or past the duration; it still sends values
            // before onAnimationEnd is called.
            if (elapsed >= animDuration) { // 动画执行完了
                FrameAnimator.this.listener.onAnimationEnd();
                FrameAnimator.this.running = false;
            }

        }
    };
}
