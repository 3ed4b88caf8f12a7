/*
 * Builds a GET request for the path, lets the caller's block and then the global request
 * interceptor adjust it, runs it on the calling thread and converts the body into a list of pay
 * channels. The target type is stored on the request before it is built, so the converter can read
 * it back from the response's request.
 */
package com.selsara.android.order_pay

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/** Executes the GET request synchronously and converts the body into the pay channel list. */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getPayChannelList(
    path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null
): ArrayList<PayChannelBean> {
    this.coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // The caller's block runs before the global interceptor, so the interceptor sees the params
    // and headers the block has set.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ArrayList<PayChannelBean>>())
    val newRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(newRequest).execute()
    try {
        return response.request.converter()
            .onConvert<ArrayList<PayChannelBean>>(typeOf<ArrayList<PayChannelBean>>().javaType, response) as ArrayList<PayChannelBean>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any other converter failure is wrapped in ConvertException with the response attached,
        // while cancellation and Net exceptions pass through unchanged.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
