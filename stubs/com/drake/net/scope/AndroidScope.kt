// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.NetConfig
import com.drake.net.request.BaseRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Coroutine scope whose block runs on [dispatcher] (the main thread by default). An error ends up
 * in the [catch] block, else in [handleError]; [finally] runs when the block ends either way. With
 * a [lifecycleOwner] the scope is cancelled at [lifeEvent], and so are its running requests.
 */
open class AndroidScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
) : CoroutineScope {
    private var catch: (AndroidScope.(Throwable) -> Unit)? = null
    private var finally: (AndroidScope.(Throwable?) -> Unit)? = null

    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        catch?.invoke(this, e) ?: handleError(e)
    }

    override val coroutineContext: CoroutineContext = dispatcher + exceptionHandler + SupervisorJob()

    init {
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == lifeEvent) {
                    source.lifecycle.removeObserver(this)
                    cancel()
                }
            }
        })
    }

    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        val scope: CoroutineScope = this
        scope.launch(block = block).invokeOnCompletion { finally?.invoke(this, it) }
        return this
    }

    fun catch(block: AndroidScope.(Throwable) -> Unit): AndroidScope {
        catch = block
        return this
    }

    fun finally(block: AndroidScope.(Throwable?) -> Unit): AndroidScope {
        finally = block
        return this
    }

    protected open fun handleError(e: Throwable) {
        e.printStackTrace()
    }

    /** Cancels the block and the requests it started (their group is this scope's exception handler). */
    open fun cancel() {
        coroutineContext.cancel()
        val dispatcher = NetConfig.okHttpClient.dispatcher
        (dispatcher.runningCalls() + dispatcher.queuedCalls())
            .filter { it.request().tag(BaseRequest::class.java)?.group === exceptionHandler }
            .forEach { it.cancel() }
    }
}
