/*
 * Sends a POST through the Net library from a suspend function and converts the reply to a
 * BrandFlagBean. Unlike the GET helpers in this package, it builds a BodyRequest, so the caller's
 * block can set a body, for example with json(). The block runs before the global interceptor, and
 * the OkHttp call blocks the thread until the response arrives.
 */
package com.selsara.android.home

import com.selsara.android.home.bean.BrandFlagBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import okhttp3.Request
import okhttp3.Response

suspend fun postBrandFlag(path: String, tag: Any? = null, block: ((BodyRequest) -> Unit)? = null): BrandFlagBean {
    // Stops before anything is built or sent if the coroutine has already been cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<BrandFlagBean>())
    val okRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okRequest).execute()
    try {
        return response.request.converter().onConvert<Any>(typeOf<BrandFlagBean>().javaType, response) as BrandFlagBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Failures other than cancellation or NetException, such as a failed cast of the converted
        // result, are wrapped together with the response.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
