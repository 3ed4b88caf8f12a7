/*
 * POSTs a request and converts the response to NewHomeMainBean, which may come back null. The
 * steps match postActivityData: a cancellation check, defaults, the caller block, the global
 * interceptor, recording the expected type and a blocking execute. Conversion follows, with
 * unexpected errors wrapped in ConvertException carrying the response.
 */
package com.selsara.android.house

import com.selsara.android.home.bean.NewHomeMainBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun CoroutineScope.postMainData(
    path: String,
    tag: Any? = null,
    noinline block: ((BodyRequest.() -> Unit)?)
): NewHomeMainBean? {
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.tag(tag)
    request.path = (path)
    request.method = (Method.POST)
    request.group = this.coroutineContext[CoroutineExceptionHandler]
    // MainDataBeanBuilder can be passed here to supply the JSON body.
    block?.invoke(request)
    val rawRequest = request
    NetConfig.requestInterceptor?.interceptor(rawRequest)
    // The nullable type is recorded, matching this function's nullable return.
    rawRequest.okHttpRequest.setKType(typeOf<NewHomeMainBean?>())
    val okhttpRequest = rawRequest.buildRequest()
    val okhttpResponse = rawRequest.okHttpClient.newCall(okhttpRequest).execute()
    try {
        // There is no cast here, so a null from the converter is returned to the caller instead of
        // becoming an error.
        return okhttpResponse.request.converter()
            .onConvert<NewHomeMainBean>(typeOf<NewHomeMainBean?>().javaType, okhttpResponse)
    } catch (throwable: Throwable) {
        if (throwable is kotlinx.coroutines.CancellationException) throw throwable
        if (throwable is NetException) throw throwable
        throw ConvertException(
            okhttpResponse,
            "An unexpected error occurred in the converter",
            throwable
        )
    }
}
