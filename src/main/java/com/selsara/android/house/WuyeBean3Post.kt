/*
 * Builds a JSON body from the fragment's classifyId and labelId, asking for page 1 with two items,
 * both sent as strings.
 */
package com.selsara.android.house

import com.drake.net.request.BodyRequest

class WuyeBean3Post(private val fragment: LoveHouseFragment) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json(
            "classifyId" to fragment.classifyId,
            "labelId" to fragment.labelId,
            "pageNum" to "1",
            "pageSize" to "2"
        )
    }
}
