/*
 * Estimates frame rate from a sliding window of recent arrival times while counting every frame.
 * recordFrame appends the current time, calculateFps divides the window's frame intervals by its
 * time span, and logFps logs that estimate on every 30th frame.
 */
package com.alipay.mobile.antcamera.utils;

import java.util.LinkedList;
import java.util.List;

/**
 * @desc 帧率计算器
 */
public class FpsCalculator {

    /**
     * 连续帧的时间戳
     */
    private List<Long> timestamps = new LinkedList<>();

    /**
     * 帧总数
     */
    private long frameCount   = 0;

    /**
     * 记录+1
     */
    public final synchronized void recordFrame() {
        // 只计算30帧数据的fps
        long curtime = System.currentTimeMillis();
        // The oldest entry is dropped before the append, so the window holds at most 31
        // timestamps, that is 30 intervals.
        if (timestamps.size() > 30) {
            timestamps.remove(0);
        }
        timestamps.add(curtime);
        frameCount++;
    }

    public final long getFrameCount() {
        return frameCount;
    }

    /**
     * 输出log
     */
    public final void logFps(String tag, String tips) {
        // 每30帧输出一次
        if (frameCount % 30 == 0) {
            LogCameraProxy.debug(tag, tips + ", curFps=" + calculateFps() + ", totalCount=" + frameCount);
        }
    }

    public final synchronized float calculateFps() {

        // This local shadows the field and holds the window size, not the total count.
        int frameCount = timestamps.size();
        long startMs = timestamps.get(0);
        long endMs = timestamps.get(timestamps.size() - 1);
        long timeDelta = endMs - startMs;
        // For 31 timestamps spanning 0 to 1000 ms, 30 intervals times 1000 over 1000 gives 30 fps.
        return (frameCount - 1) * 1000.0f / timeDelta;

    }
}
