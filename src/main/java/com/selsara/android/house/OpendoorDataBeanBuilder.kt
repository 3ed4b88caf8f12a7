/*
 * Adds the communityId given at construction as a URL query parameter to a request.
 */
package com.selsara.android.house

import com.drake.net.request.UrlRequest

class OpendoorDataBeanBuilder(
    private val communityId: String
) :
    (UrlRequest) -> Unit {

    override fun invoke(request: UrlRequest) {
        request.addQuery("communityId", communityId)
    }

}
