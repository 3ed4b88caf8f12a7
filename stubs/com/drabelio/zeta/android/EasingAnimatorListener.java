// Stand-in for com.drabelio.zeta.android.EasingAnimatorListener (Zeta verification SDK): the listener an
// EasingAnimator takes (start, progress, complete), as the SDK's DetectionCallback declares it.
package com.drabelio.zeta.android;

public interface EasingAnimatorListener extends DetectionCallback {
}
