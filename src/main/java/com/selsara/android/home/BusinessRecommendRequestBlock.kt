/*
 * Adds query parameters for the first page with three items per page.
 */
package com.selsara.android.home

import com.drake.net.request.UrlRequest

internal object BusinessRecommendRequestBlock : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("page", "1")
        request.param("size", "3")
    }
}
