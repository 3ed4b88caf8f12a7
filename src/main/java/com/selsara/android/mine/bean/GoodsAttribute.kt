/*
 * Groups one attribute's id and name with its list of AttributeValueVo entries.
 */
package com.selsara.android.mine.bean

data class GoodsAttribute(
    val attributeId: Int,
    val attributeName: String,
    val attributeValueVos: List<AttributeValueVo>
)
