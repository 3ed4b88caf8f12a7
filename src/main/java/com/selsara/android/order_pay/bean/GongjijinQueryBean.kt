/*
 * Holds a query result: string id and isSingle, integer fundStatus and countFundResult.
 */
package com.selsara.android.order_pay.bean

data class GongjijinQueryBean (
    val id: String,//返回当前车辆主键标识
    val isSingle: String,
    val fundStatus: Int,
    val countFundResult: Int,
)
