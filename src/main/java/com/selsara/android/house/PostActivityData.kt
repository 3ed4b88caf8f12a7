/*
 * POSTs a request and converts the response into one HouseActivityBean, in the same order as
 * getOpendoorData. The order is a cancellation check, defaults, the caller block, the global
 * interceptor, the expected type, a blocking execute and then conversion. Unexpected converter
 * errors are wrapped in ConvertException.
 */
package com.selsara.android.house

import com.selsara.android.house.bean.HouseActivityBean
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

suspend inline fun CoroutineScope.postActivityData(
    path: String,
    tag: Any? = null,
    noinline block: ((BodyRequest.() -> Unit)?)
): HouseActivityBean {
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.tag(tag)
    request.path = (path)
    request.method = (Method.POST)
    request.group = this.coroutineContext[CoroutineExceptionHandler]
    // The JSON body is set here, for instance by ActivityDataBeanBuilder; with a null block the
    // POST carries no body from this function.
    block?.invoke(request)
    val rawRequest = request
    // Runs after the block, so the interceptor sees the final path, method and body.
    NetConfig.requestInterceptor?.interceptor(rawRequest)
    rawRequest.okHttpRequest.setKType(typeOf<HouseActivityBean>())
    val okhttpRequest = rawRequest.buildRequest()
    // Blocks the calling thread; network failures propagate unwrapped because they occur before
    // the try.
    val okhttpResponse = rawRequest.okHttpClient.newCall(okhttpRequest).execute()
    try {
        // The cast is to a non-null type, so a null from the converter ends up as ConvertException
        // via the catch below.
        return okhttpResponse.request.converter()
            .onConvert<HouseActivityBean>(typeOf<HouseActivityBean>().javaType, okhttpResponse) as HouseActivityBean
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
