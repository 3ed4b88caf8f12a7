// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.interfaces

import android.util.Log

/** Gets the errors a scope's own catch block does not take. */
interface NetErrorHandler {
    fun onError(e: Throwable)

    /** Logs the error. */
    companion object DEFAULT : NetErrorHandler {
        override fun onError(e: Throwable) {
            Log.e("Net", e.message, e)
        }
    }
}
