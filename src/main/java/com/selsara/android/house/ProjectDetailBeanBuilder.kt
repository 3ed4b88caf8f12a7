/*
 * Adds the fragment's communityId as a query parameter, read when the request is configured.
 */
package com.selsara.android.house

import com.drake.net.request.UrlRequest

class ProjectDetailBeanBuilder(
    private val fragment: LoveHouseFragment
) :
    (UrlRequest) -> Unit {

    override fun invoke(request: UrlRequest) {
        request.addQuery("communityId", fragment.communityId)
    }

}
