/*
 * Fetches order pay info with a GET request through the same configure, intercept, build, execute
 * and convert sequence as the other request helpers, but with a nullable result. Both the stored
 * KType and the Java type given to the converter are the nullable MultiGoodOrderBean, so the
 * converter may legitimately return null. The result is then handed back without a cast.
 */
package com.selsara.android.order_pay

import com.selsara.android.mine.bean.MultiGoodOrderBean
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

/** Executes the GET request synchronously; the converted order info may be null. */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getZuOrderPayInfo(
    path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null
): MultiGoodOrderBean? {
    this.coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // The stored type is nullable so that it matches the type passed to onConvert below.
    request.okHttpRequest.setKType(typeOf<MultiGoodOrderBean?>())
    val newRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(newRequest).execute()
    try {
        // No cast is applied here, so a null from the converter reaches the caller as null rather
        // than failing a cast.
        return response.request.converter()
            .onConvert<MultiGoodOrderBean>(typeOf<MultiGoodOrderBean?>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
