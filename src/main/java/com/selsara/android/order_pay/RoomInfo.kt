package com.selsara.android.order_pay

/**
 * 查询合同支付所需要 数据
 */
data class RoomInfo(
    val roomName: String,
    val useArea: String,
    val buildingName: String,
    val buildingUnitName: String,
    val roomCode: String,
    val roomMode: String
)
