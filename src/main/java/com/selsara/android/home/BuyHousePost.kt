/*
 * Posts a request and turns the response into a HomeBuyHouseBean, running the HTTP call
 * synchronously inside the suspend function. Its body comes from the requestBlock, such as
 * BuyHouseRequestBlock, which runs after path, method, group and tag are set.
 */
package com.selsara.android.home

import com.selsara.android.home.bean.HomeBuyHouseBean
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
internal suspend inline fun CoroutineScope.postBuyHouse(
    path: String,
    tag: Any?,
    noinline requestBlock: ((BodyRequest) -> Unit)?
): HomeBuyHouseBean {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (requestBlock != null) requestBlock(request)
    // Runs last, so a global interceptor can read or override everything the requestBlock set.
    NetConfig.requestInterceptor?.interceptor(request)
    val type = typeOf<HomeBuyHouseBean>()
    request.okHttpRequest.setKType(type)
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        // The converter gets the Java Type derived from typeOf and returns Any, which is then
        // cast.
        val any = response.request.converter().onConvert<Any>(type.javaType, response)
        return any as HomeBuyHouseBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
