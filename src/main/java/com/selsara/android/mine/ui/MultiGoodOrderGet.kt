/*
 * Sends a GET request for order data from inside a coroutine and returns the converted
 * MultiGoodOrderBean. It builds a UrlRequest from the path, tag and optional caller block, then
 * runs the global request interceptor and records the expected Kotlin type. It then executes the
 * call synchronously on the request's OkHttp client and hands the response to the converter.
 * Cancellation and NetException pass through unchanged, and any other converter failure is wrapped
 * in ConvertException.
 */
package com.selsara.android.mine.ui

import com.selsara.android.mine.bean.MultiGoodOrderBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

//以 GET 请求获取订单数据，并由请求的转换器解析为 MultiGoodOrderBean
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getMultiGoodOrder(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): MultiGoodOrderBean? {
    // Throws if the scope is already cancelled, before any request is built.
    ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // The caller's block runs before the global interceptor, so the interceptor sees its changes.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Stores the expected type on the OkHttp request so the converter can read it back from
    // response.request.
    request.okHttpRequest.setKType(typeOf<MultiGoodOrderBean?>())
    val newRequest = request.buildRequest()
    // execute() blocks the calling thread until the response arrives.
    val response = request.okHttpClient.newCall(newRequest).execute()
    return try {
        response.request.converter().onConvert<MultiGoodOrderBean>(typeOf<MultiGoodOrderBean?>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any other failure is wrapped with the response attached.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
