/*
 * Shows toasts for network errors like the other handler, but only for connection-level failures
 * (unknown host, bad URL, connect failure, timeout) and for the text of a ResponseException. Every
 * other error maps to an empty string and is dropped silently: parse, request, server, download,
 * cache and unknown failures. Nothing is logged here.
 */
package com.selsara.android.net_manage

import android.text.TextUtils
import com.selsara.android.R
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.exception.URLParseException
import com.drake.net.interfaces.NetErrorHandler
import java.net.UnknownHostException

class MyErrorHandlerRelease: NetErrorHandler {
    override fun onError(e: Throwable) {
        // The grouped types share one branch that yields "". For example, a
        // ServerResponseException for HTTP 503 shows nothing, while an UnknownHostException shows
        // net_host_error.
        val message = when (e) {
            is UnknownHostException -> NetConfig.app.getString(R.string.net_host_error)
            is URLParseException -> NetConfig.app.getString(R.string.net_url_error)
            is NetConnectException -> NetConfig.app.getString(R.string.net_connect_error)
            is NetSocketTimeoutException -> NetConfig.app.getString(R.string.net_connect_timeout_error, e.message)
            // 下载相关异常
            is DownloadFileException,
                // 转换相关异常
            is ConvertException,
                // 请求相关异常
            is RequestParamsException,
                // 响应相关异常
            is ServerResponseException,
            is NullPointerException,
            is NoCacheException -> ""
            // onConvert方法中自行抛出的异常
            is ResponseException -> e.message
            // http请求错误
            is HttpFailureException -> ""
            else -> ""
        }


        // Empty messages from the silent branches, or a null ResponseException message, skip the
        // toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        }
    }
}
