/*
 * Sets up the seckill goods request: the JSON body carries the event id and area, paging travels
 * in the query string instead, and a new converter replaces the default one for this request.
 */
package com.selsara.android.home.ui_august_version

import com.selsara.android.net_manage.SerializationConverter
import com.drake.net.request.BodyRequest

/**
 * 默认参数的序列化转换器
 */
private fun updateConverter() = SerializationConverter()

//秒杀商品列表
internal class SecondKillGoodsRequestInit(
    private val eventId: String,
    private val fragment: AugustPrefectureFragment
) : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        post.json(
            "activeId" to eventId,
            "areaCode" to fragment.areaCode,
            "areaId" to fragment.areaName,
        )
        post.addQuery("pageNum", "1")
        post.addQuery("pageSize", "3")
        // updateConverter builds a new SerializationConverter on each call, so requests do not
        // share an instance.
        post.setConverter(updateConverter())
    }

}
