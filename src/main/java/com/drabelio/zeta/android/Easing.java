/*
 * Static easing functions map elapsed time t (0 to d) onto a position between a start and an end
 * value; the third argument is the end position, not a change amount. The linear form and the
 * one-way cubic forms clamp any overshoot at the end position, while the in-out form doesn't
 * clamp.
 */
package com.drabelio.zeta.android;

public class Easing {
    /**
     * Linear easing.
     *
     * @param currentTime    The current animation time
     * @param startPosition  The start animation position
     * @param endPosition    The end animation position
     * @param animationTime  The animation total time
     *
     * <p> k = currentTime/animationTime </p>
     * <p> v*k+s </p>
     * @return value
     */
    public static float easeLinear(float currentTime,
                          float startPosition,
                          float endPosition,
                          float animationTime) {
        float distance = endPosition - startPosition;
        float value = distance * (currentTime / animationTime) + startPosition;
        // Example: start 0, end 100 and time 150 of 100 give 150, which this clamp cuts to 100.
        // Times below 0 aren't clamped.
        if (distance > 0 && value > endPosition) {
            value = endPosition;
        }
        if (distance < 0 && value < endPosition) {
            value = endPosition;
        }
        return value;
    }

    public static float easeOutCubic(float t, float b, float c, float d) {
        float x = c - b;
        // m runs from -1 to 0, so m³+1 rises quickly at first and then slowly from 0 to 1. At
        // t=d/2 it is 0.875, giving b+0.875·(c-b).
        float m = (t/d) -1;
        float v = (x * (m * m * m + 1)) + b;
        if (x > 0 && v > c) {
            v = c;
        }
        if (x < 0 && v < c) {
            v = c;
        }
        return v;
    }

    public static float easeInCubic(float t, float b, float c, float d) {
        float x = c - b;
        // The cube of t/d starts slowly: at t=d/2 the value is b+0.125·(c-b).
        float v = (x * (t/d) * (t/d) * (t/d)) + b;
        if (x > 0 && v > c) {
            v = c;
        }
        if (x < 0 && v < c) {
            v = c;
        }
        return v;
    }

    public static float easeInOutCubic(float t, float b, float c, float d) {
        float k = c - b;
        // currentAnimTime spans 0 to 2. The first half rises from b to the midpoint b+k/2; the
        // second half, shifted to -1..0, reaches c when t=d.
        float currentAnimTime = t / (d / 2);
        float v;
        if (currentAnimTime < 1) {
            v = (k / 2) * currentAnimTime * currentAnimTime * currentAnimTime + b;
        } else {
            currentAnimTime -= 2;
            v = (k / 2) * (currentAnimTime * currentAnimTime * currentAnimTime + 2) + b;
        }
        return v;
    }
}
