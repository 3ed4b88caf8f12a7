/*
 * Fills the request body for the activity list with the fragment's area and city codes, asking
 * only for page 1 with two items.
 */
package com.selsara.android.home.ui_august_version

import com.drake.net.request.BodyRequest

//江夏活动列表请求参数
internal class JiangxiaActivityRequestInit(
    private val fragment: AugustPrefectureFragment
) : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        post.json(
            "areaCode" to fragment.areaCode,
            "businessType" to "2",
            "cityCode" to fragment.cityCode,
            "pageNo" to "1",
            "pageSize" to "2"
        )
    }

}
