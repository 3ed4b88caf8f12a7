/*
 * Reports whether an activity can no longer be used: it is null, finishing, or already destroyed.
 */
package com.drabelio.zeta.android;

import android.app.Activity;

public class ActivityUtils
{
    public static boolean isFinishedOrDestroyed( Activity activity ) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
