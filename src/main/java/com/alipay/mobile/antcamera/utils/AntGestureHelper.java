/*
 * Turns raw MotionEvents into two gestures for a camera view: a tap, reported through onClick with
 * the lift position, and a two-finger pinch, reported through onZooming with 1 when the fingers
 * spread and 2 when they close. onTouchEvent keeps a small state machine across calls. ACTION_DOWN
 * records the start point and chooses single or multi mode, ACTION_MOVE can promote single to
 * multi and compares finger distance against a moving baseline, and ACTION_UP or ACTION_CANCEL
 * fires a click only for single-finger sequences that stayed within 5 pixels.
 */
package com.alipay.mobile.antcamera.utils;

import android.graphics.Point;
import android.view.MotionEvent;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks;

public class AntGestureHelper {

    /**
     * May be null; every use checks before calling.
     */
    private ACCallbacks.GestureCallback callback;
    private TouchPoint        downPoint;
    private TouchPoint        secondPoint;
    /**
     * Stays 0 until the first ACTION_DOWN, so moves and lifts before it match neither mode; it is
     * not reset on lift, only by the next down.
     */
    private int               gestureState;
    /**
     * Pinch baseline in pixels between the first two pointers, compared on every multi-touch move.
     */
    private double            startDistance;

    public AntGestureHelper(ACCallbacks.GestureCallback callback) {
        this.callback = callback;
    }

    public final void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int pointerCount = event.getPointerCount();
                if (pointerCount == 1) {
                    // 单点触控
                    gestureState = GestureState.SINGLE;
                    downPoint = new TouchPoint(event.getX(0), event.getY(0));
                } else if (pointerCount > 1) {
                    // 多点触控
                    gestureState = GestureState.MULTI;
                    downPoint = new TouchPoint(event.getX(0), event.getY(0));
                    secondPoint = new TouchPoint(event.getX(1), event.getY(1));
                    startDistance = downPoint.distanceTo(secondPoint);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A second finger appearing mid-move switches mode once; the baseline is the
                // distance at that moment, so that same move cannot trigger a zoom.
                if (gestureState == GestureState.SINGLE && event.getPointerCount() > 1) {
                    // 单点触控移动过程中，如果有多个点出现，切换到多点手势
                    gestureState = GestureState.MULTI;
                    startDistance = TouchPoint.distanceBetween(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                }

                if (gestureState == GestureState.MULTI && event.getPointerCount() > 1) {
                    // 多点触控手势，主要用于放大缩小
                    double currentDistance = TouchPoint.distanceBetween(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));

                    // With a baseline of 200, a distance of 205 exceeds 203 and zooms with 1; 204
                    // then stays within 3 of 205 and does nothing; 201 is more than 3 below and
                    // zooms with 2.
                    float distanceOffset = 3.0f;
                    if (currentDistance > (startDistance + distanceOffset)) {
                        if (callback != null) {
                            callback.onZooming(1, null);
                        }
                    } else if (startDistance > (distanceOffset + currentDistance)) {
                        if (callback != null) {
                            callback.onZooming(2, null);
                        }
                    }
                    // The baseline moves only when a zoom step fires, so each zoom reflects the
                    // change since the previous step, not since the gesture began.
                    if (Math.abs(currentDistance - startDistance) > distanceOffset) {
                        startDistance = currentDistance;
                    }
                }
                break;
            }
          
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A sequence that became multi-touch never produces a click, even after all but
                // one finger lift.
                if (gestureState == GestureState.SINGLE) {
                    TouchPoint touchPoint = new TouchPoint(event.getX(0), event.getY(0));
                    // The limit is strict, and the reported point is where the finger lifted, not
                    // where it went down.
                    if (downPoint.distanceTo(touchPoint) < 5.0) {
                        // 距离小于5，看做是触发了click动作
                        if (callback != null) {
                            callback.onClick(touchPoint.toPoint());
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Integer mode constants that gestureState holds.
     */
    private static final class GestureState {
        public static final int SINGLE = 1;
        public static final int MULTI = 2;
        private static final int[] VALUES = new int[] {SINGLE, MULTI};


    }

    /**
     * Float touch coordinates; toPoint truncates them toward zero, so 12.9 becomes 12.
     */
    private static final class TouchPoint {

        float x;
        float y;

        TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Straight-line distance in pixels, the same formula as distanceBetween.
         */
        public final double distanceTo(TouchPoint point) {
            return Math.sqrt((this.x - point.x) * (this.x - point.x) + (this.y - point.y)
                    * (this.y - point.y));
        }

        Point toPoint() {
            return new Point((int) this.x, (int) this.y);
        }

        public static double distanceBetween(float x1, float y1, float x2, float y2) {
            return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        }
    }

}
