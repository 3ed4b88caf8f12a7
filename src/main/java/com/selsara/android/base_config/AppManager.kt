/*
 * Keeps a list of live activities through the lifecycle callbacks: an activity is appended when it
 * is created and removed when it is destroyed, so the list holds them in creation order.
 * finishAllActivity finishes each listed activity that is not already finishing. The list fills
 * only after this object is registered with the application.
 */
package com.selsara.android.base_config

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity栈管理；MyApplication注册后，每个Activity创建时入栈、销毁时出栈
 */
object AppManager : Application.ActivityLifecycleCallbacks {
    private val activityStack = ArrayList<Activity>()

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        // A copy is walked because each finish ends in onActivityDestroyed, which removes the
        // activity from the stack.
        for (activity in ArrayList(activityStack)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        // Emptied at once here rather than waiting for each onActivityDestroyed to arrive.
        activityStack.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
