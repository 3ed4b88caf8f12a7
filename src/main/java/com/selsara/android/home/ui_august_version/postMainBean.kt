/*
 * Sends a POST to path and decodes the reply as NewHomeMainBean, with a synchronous OkHttp call
 * that blocks the calling thread until the response arrives. The caller's block runs before the
 * global interceptor, so the interceptor sees the finished request. Cancellation and NetException
 * pass through unchanged, while any other converter failure is wrapped in a ConvertException that
 * carries the response.
 */
package com.selsara.android.home.ui_august_version

import com.selsara.android.home.bean.NewHomeMainBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

//首页主数据
suspend fun postMainBean(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): NewHomeMainBean? {
    // Throws CancellationException at once if the coroutine is already cancelled, so no request is
    // built or sent.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    // Uses the coroutine's exception handler as the request group, or null when the context has
    // none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // Runs after the defaults, so the block may still change the path or method.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<NewHomeMainBean?>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        response.request.converter()
            .onConvert<NewHomeMainBean?>(typeOf<NewHomeMainBean?>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
