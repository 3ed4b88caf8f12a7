/*
 * Builds a POST body request for the path, applies the caller's block and then the global
 * interceptor, executes it and converts the body into a pay result. Both the request type and the
 * converted type are QueryPayResultBean, and the steps run in a fixed order: configure, tag with
 * the type, build, execute, convert.
 */
package com.selsara.android.order_pay

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/** Executes the POST request synchronously and converts the body into the pay result. */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.postQueryPayResult(
    path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null
): QueryPayResultBean {
    // Throws a cancellation before any request is built if the scope is already cancelled.
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<QueryPayResultBean>())
    val newRequest = request.buildRequest()
    // execute() blocks the current thread until the response arrives, so callers should invoke
    // this off the main thread.
    val response = request.okHttpClient.newCall(newRequest).execute()
    try {
        return response.request.converter()
            .onConvert<QueryPayResultBean>(typeOf<QueryPayResultBean>().javaType, response) as QueryPayResultBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        // Net exceptions are already meaningful to callers, so they are rethrown rather than
        // wrapped as conversion errors.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
