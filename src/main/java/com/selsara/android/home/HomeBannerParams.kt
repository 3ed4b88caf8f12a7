/*
 * Adds fixed page and platform parameters to a URL request, plus the fragment's areaId, read fresh
 * on every call.
 */
package com.selsara.android.home

import com.drake.net.request.UrlRequest

class HomeBannerParams(private val fragment: HomeFragment) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("page", "home")
        request.param("platform", "2")
        request.param("areaId", fragment.areaId)
    }
}
