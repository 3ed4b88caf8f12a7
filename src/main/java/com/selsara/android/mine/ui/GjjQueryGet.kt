/*
 * Fetches a provident fund apply record with a blocking GET and converts the body into a nullable
 * GongjijinQueryBean. It uses the same build, intercept, type-tag, execute and convert sequence as
 * the other typed GET helpers here.
 */
package com.selsara.android.mine.ui

import com.selsara.android.order_pay.bean.GongjijinQueryBean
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
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.gjjQueryGet(
    path: String, tag: Any?, block: (UrlRequest.() -> Unit)?,
): GongjijinQueryBean? {
    ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        this.method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the expected Kotlin type on the request before execution, matching the type later
    // given to onConvert.
    request.okHttpRequest.setKType(typeOf<GongjijinQueryBean?>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        return response.request.converter()
            .onConvert<GongjijinQueryBean>(typeOf<GongjijinQueryBean?>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
