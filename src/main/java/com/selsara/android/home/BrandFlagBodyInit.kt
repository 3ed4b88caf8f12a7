/*
 * Fills a body request with one fixed JSON key-value pair.
 */
package com.selsara.android.home

import com.drake.net.request.BodyRequest

object BrandFlagBodyInit : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json("" to "")
    }
}
