/*
 * Adds query parameters asking for page 1 with a page size of 2, plus the given communityId.
 */
package com.selsara.android.house

import com.drake.net.request.UrlRequest

internal class WuyeCommunityQuery(private val communityId: String) : Function1<UrlRequest, Unit> {

    override fun invoke(request: UrlRequest) {
        request.addQuery("pageNum", "1")
        request.addQuery("pageSize", "2")
        request.addQuery("communityId", communityId)
    }
}
