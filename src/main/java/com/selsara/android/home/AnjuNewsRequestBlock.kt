/*
 * Sets a JSON body with pageNum "1" and pageSize "10" as strings.
 */
package com.selsara.android.home

import com.drake.net.request.BodyRequest

internal object AnjuNewsRequestBlock : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json("pageNum" to "1", "pageSize" to "10")
    }
}
