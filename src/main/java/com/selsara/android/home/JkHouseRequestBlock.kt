/*
 * Sends projectIds as goodsIds, with fixed query values for page 1, page size 10 and open 1.
 */
package com.selsara.android.home

import com.drake.net.request.UrlRequest

internal class JkHouseRequestBlock(private val projectIds: String) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("goodsIds", projectIds)
        request.param("pageNum", "1")
        request.param("pageSize", "10")
        request.param("open", "1")
    }
}
