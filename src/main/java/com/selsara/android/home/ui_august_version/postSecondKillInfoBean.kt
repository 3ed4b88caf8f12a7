/*
 * Requests the home seckill info and decodes it into a nullable HomeSecondKillInfoBean, using the
 * same steps as the other post helpers: a cancellation check, POST defaults, the caller's block,
 * then the global interceptor. The call blocks the current thread through OkHttp's execute. A
 * converter failure keeps its type if it is a cancellation or a NetException; anything else
 * becomes a ConvertException.
 */
package com.selsara.android.home.ui_august_version

import com.selsara.android.home.bean.HomeSecondKillInfoBean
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

//首页秒杀信息
suspend fun postSecondKillInfoBean(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): HomeSecondKillInfoBean? {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // Skipped when no global interceptor is set. When one is set, it may rewrite any field set
    // above.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<HomeSecondKillInfoBean?>())
    // execute throws IOException if the network fails; that exception is raised here, before the
    // try, so it is not wrapped.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        // The converter is read from the response's request, so a converter set in the block is
        // the one used here.
        response.request.converter()
            .onConvert<HomeSecondKillInfoBean?>(typeOf<HomeSecondKillInfoBean?>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
