/*
 * Fetches the pay channel list with a blocking GET and converts the body into a non-null ArrayList
 * of PayChannelBean. It follows the same build, intercept, type-tag, execute and convert steps as
 * the other typed GET helpers.
 */
package com.selsara.android.mine.ui

import com.selsara.android.order_pay.PayChannelBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.payChannelGet(
    path: String, tag: Any?, block: (UrlRequest.() -> Unit)?,
): ArrayList<PayChannelBean> {
    ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        this.method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        // The caller block runs last, so it can override the path, method or tag set above.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ArrayList<PayChannelBean>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        // Because of type erasure the cast only checks for ArrayList, and a null result fails the
        // cast and is wrapped in a ConvertException by the last catch.
        return response.request.converter()
            .onConvert<ArrayList<PayChannelBean>>(typeOf<ArrayList<PayChannelBean>>().javaType, response) as ArrayList<PayChannelBean>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
