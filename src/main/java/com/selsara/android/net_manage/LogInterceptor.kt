/*
 * Logs each request and its response to Logcat when debug is true, after the call has completed,
 * so the chain's result is returned as is. Request bodies are rendered by kind: multipart as
 * name=value pairs joined by &, forms and text-like bodies as UTF-8 text capped at
 * requestByteCount, and anything else as a placeholder message. Response bodies follow the same
 * text-subtype rule, read through peekBytes and capped at responseByteCount.
 */
package com.selsara.android.net_manage

import android.util.Log
import com.drake.net.body.name
import com.drake.net.body.peekBytes
import com.drake.net.body.value
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

/**
 * 打印接口请求日志拦截器
 */
class LogInterceptor(var debug: Boolean) : Interceptor {
    val TAG = "接口HttpLog"

    /**
     * 默认输出请求参数的最大值(以字节为单位)，默认1MB
     */
    var requestByteCount = 1048576L

    /**
     * 默认输出请求结果主体的最大值(以字节为单位)，默认4MB
     * 请求结果剧于实际项目可能会过大，建议酌情设定上限
     */
    var responseByteCount = 1048576L * 4

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request is sent before the debug check, so turning debug off skips only the output
        // and never changes the call.
        val response = chain.proceed(request)
        if(!debug){
            return response
        }
        Log.i(TAG, "${request.url}"+
                "\n请求body:　${requestString(request)}"+
                "\n响应code:　${response.code}")
        Log.i(TAG, responseString(response)!!)
        return response
    }

    /**
     * 输出请求参数信息
     */
    protected fun requestString(request: Request): String? {
        // Bodiless requests such as GET make the logged body read "null".
        val body = request.body ?: return null
        val contentType = body.contentType() // 获取请求类型
        return when (body) {
            is MultipartBody -> {
                // 如果是复杂请求
                body.parts.joinToString("&") { "${it.name}=${it.value}" }
            }
            is FormBody -> {
                // 如果是表单请求
                body.peekBytes(requestByteCount).utf8()
            }
            else -> {
                // Only text subtypes are read. For example, application/json has subtype json and
                // is printed, while image/png yields the placeholder.
                when (contentType?.subtype) {
                    "plain",
                    "json",
                    "xml",
                    "html" -> body.peekBytes(requestByteCount).utf8()
                    else -> "$contentType does not support output logs"
                }
            }
        }
    }

    /**
     * 输出请求返回值
     */
    protected fun responseString(response: Response): String? {
        val body = response.body ?: return null
        val contentType = body.contentType() // 获取返回值类型

        return when (contentType?.subtype) {
            "plain",
            "json",
            "xml",
            "html" -> body.peekBytes(responseByteCount).utf8()
            else -> "$contentType does not support output logs"
        }
    }

}
