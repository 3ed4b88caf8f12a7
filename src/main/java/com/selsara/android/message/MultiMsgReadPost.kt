/*
 * Sends a POST to the given path and converts the reply into an AllMsgReadBean. The caller's block
 * runs before the global interceptor, so a body block such as MultiMsgBodyBlock is applied first
 * and the interceptor can still change the request.
 */
package com.selsara.android.message

import com.selsara.android.message.bean.AllMsgReadBean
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

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.postMultiMsgRead(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): AllMsgReadBean {
    coroutineContext.ensureActive()
    val post = BodyRequest()
    post.setPath(path)
    post.method = Method.POST
    post.setGroup(coroutineContext[CoroutineExceptionHandler])
    post.tag(tag)
    block?.invoke(post)

    NetConfig.requestInterceptor?.interceptor(post)
    post.okHttpRequest.setKType(typeOf<AllMsgReadBean>())
    val request = post.buildRequest()
    // OkHttp's execute() is synchronous, so this thread waits for the response despite the suspend
    // signature.
    val response = post.okHttpClient.newCall(request).execute()
    // Cancellation and library errors are rethrown as is. Other converter failures become a
    // ConvertException holding the response.
    try {
        return response.request.converter()
            .onConvert<AllMsgReadBean>(typeOf<AllMsgReadBean>().javaType, response) as AllMsgReadBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
