// Stand-in for com.drabelio.zeta.android.AnimationListener (Zeta verification SDK): what a FrameAnimator
// reports; its start, frame-values and end calls reach onStart, onValuesChanged and onFinished.
package com.drabelio.zeta.android;

public interface AnimationListener {
    void onStart();

    void onProgress(float current);

    void onFinished();

    void onValuesChanged(float[] points);

    default void onAnimationStart() {
        onStart();
    }

    default void onAnimationUpdate(float[] values) {
        onValuesChanged(values);
    }

    default void onAnimationEnd() {
        onFinished();
    }
}
