/*
 * Holds one SKU's id, price, point, stock, status, image path and attribute-group strings as
 * immutable values.
 */
package com.selsara.android.mine.bean

data class GoodsSkusVo(
    val point: Int,
    val price: Double,
    val skuAttributeGroup: String,
    val skuAttributeGroupStr: String,
    val skuId: Int,
    val skuImgPath: String,
    val skuStatus: Int,
    val stock: Int
)
