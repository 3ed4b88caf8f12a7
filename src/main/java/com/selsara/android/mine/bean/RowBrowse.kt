/*
 * Holds one record's fields as immutable values; equals, hashCode, copy and toString come from the
 * data class and cover all twenty properties.
 */
package com.selsara.android.mine.bean

/**
 * Area and rent bounds are strings, so numeric comparisons must parse them first.
 */
data class RowBrowse(
    val address: String,
    val attr: String,
    val canHireNum: Int,
    val goodsModelType: String,
    val goodsName: String,
    val goodsToward: String,
    val goodsTowardName: String,
    val id: String,
    val imgUrl: String,
    val isDeleted: Int,
    val linkId: String,
    val maxArea: String,
    val maxRent: String,
    val minArea: String,
    val minRent: String,
    val productTypeName: String,
    val roomNum: Int,
    val operationUnit :String,
    val labelStr :String,
    val projectName :String
)
