// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.drake.net.NetConfig
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Scope for requests: errors no catch block takes go to NetConfig.errorHandler. */
open class NetCoroutineScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
) : AndroidScope(lifecycleOwner, lifeEvent, dispatcher) {
    private var preview: (suspend CoroutineScope.() -> Unit)? = null

    override fun launch(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
        super.launch {
            try {
                preview?.invoke(this)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // A failed preview (e.g. no cache) is not an error of the scope.
            }
            block()
        }
        return this
    }

    /** [block] runs before the scope's own block (e.g. to show cached data); its errors are ignored. */
    fun preview(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        preview = block
        return this
    }

    override fun handleError(e: Throwable) {
        NetConfig.errorHandler.onError(e)
    }
}
