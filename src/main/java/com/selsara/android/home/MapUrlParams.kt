/*
 * Adds the same two fixed layout and display-range parameters to a URL request on every call.
 */
package com.selsara.android.home

import com.drake.net.request.UrlRequest

object MapUrlParams : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("layoutkeyId", "Portal_Map")
        request.param("displayrangeId", "Android")
    }
}
