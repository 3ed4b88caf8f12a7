// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

/** Sees every request after the caller's block and before it is built. */
interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
