/*
 * Posts to the given path in one blocking call and converts the answer into the HouseWuyeBean3
 * type set by the reified T. WuyeBean3Post matches the block type and fills a paging body.
 */
package com.selsara.android.house

import com.selsara.android.house.bean.HouseWuyeBean3
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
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

suspend inline fun <reified T : HouseWuyeBean3?> postWuyeBean3(
        path: String,
        tag: Any? = null,
        noinline block: ((@JvmSuppressWildcards BodyRequest)->Unit)? = null): T {
    // A cancelled coroutine throws here, before anything is sent.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // The block runs before the interceptor, so interceptor changes win over it.
    if (block != null) block.invoke(request)
    val build: BaseRequest = request
    val requestInterceptor = NetConfig.requestInterceptor
    // T must be reified because typeOf needs its full type at the call site.
    if (requestInterceptor != null) requestInterceptor.interceptor(build)
    build.okHttpRequest.setKType(typeOf<T>())
    val okHttpRequest: Request = build.buildRequest()
    val response = build.okHttpClient.newCall(okHttpRequest).execute()
    try {
        return response.request.converter().onConvert<T>(typeOf<T>().javaType, response) as T
    } catch (e: CancellationException) {
        // Cancellation is rethrown untouched so that structured cancellation still works.
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
