/*
 * Callbacks for the start, animation progress and completion of a run.
 */
package com.drabelio.zeta.android;

public interface DetectionCallback {

    void onComplete();

    void onProgress(float animationProgress);

    void onStart();
}
