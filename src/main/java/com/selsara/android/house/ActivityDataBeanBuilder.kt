/*
 * Sets a JSON request body with fixed pageNo and pageSize values, both sent as strings.
 */
package com.selsara.android.house

import com.drake.net.request.BodyRequest

object ActivityDataBeanBuilder : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json(
            Pair("pageNo", "1"),
            Pair("pageSize", "2"),
        )
    }

}
