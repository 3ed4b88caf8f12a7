package com.selsara.android.message

import com.selsara.android.message.bean.AllMsgReadBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.deleteRequest(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): AllMsgReadBean {
    // Stop before building anything if the coroutine is already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.DELETE
    // The scope's exception handler, which may be null, becomes the request's group.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // The global interceptor runs after the caller's block, so it sees and can override what the
    // block set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<AllMsgReadBean>())
    // OkHttp's execute() blocks the calling thread until the response arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        return response.request.converter()
            .onConvert<AllMsgReadBean>(typeOf<AllMsgReadBean>().javaType, response) as AllMsgReadBean
    } catch (e: CancellationException) {
        // Cancellation and network errors pass through unchanged; only other failures are wrapped.
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // any other converter failure is reported as a conversion error
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
