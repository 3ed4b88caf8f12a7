// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

inline fun <reified M> CoroutineScope.Get(path: String, tag: Any? = null, noinline block: (UrlRequest.() -> Unit)? = null): NetDeferred<M> =
    request(UrlRequest(), Method.GET, path, tag, block, typeOf<M>())

inline fun <reified M> CoroutineScope.Post(path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null): NetDeferred<M> =
    request(BodyRequest(), Method.POST, path, tag, block, typeOf<M>())

inline fun <reified M> CoroutineScope.Delete(path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null): NetDeferred<M> =
    request(BodyRequest(), Method.DELETE, path, tag, block, typeOf<M>())

/**
 * Builds and runs the request on Dispatchers.IO. The job is not a child of this scope, so a failure
 * surfaces from await instead of cancelling the scope; the scope's exception handler is the request's
 * group, so cancelling the scope cancels the call.
 */
@PublishedApi
internal fun <M, R : BaseRequest> CoroutineScope.request(
    request: R, method: Method, path: String, tag: Any?, block: (R.() -> Unit)?, type: KType,
): NetDeferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    request.setPath(path)
    request.method = method
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(type)
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        @Suppress("UNCHECKED_CAST")
        response.request.converter().onConvert<M>(type.javaType, response) as M
    } catch (e: Throwable) {
        response.close()
        throw when (e) {
            is CancellationException, is NetException -> e
            else -> ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }
})
