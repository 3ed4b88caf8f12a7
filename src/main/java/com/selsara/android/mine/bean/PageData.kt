/*
 * Read-only record of one goods item: ids, name, description and detail texts, image paths, a
 * price held as a String, and integer point and sale counts.
 */
package com.selsara.android.mine.bean

data class PageData(
    val categoryId: Int,
    val companyId: String,
    val goodsDesc: String,
    val goodsDetail: String,
    val goodsDetailsImages: List<String>,
    val goodsId: Int,
    val goodsImagePath: String,
    val goodsImages: List<String>,
    val goodsName: String,
    val goodsPoint: Int,
    val goodsPrice: String,
    val goodsSale: Int,
    val typeLabelName: String
)
