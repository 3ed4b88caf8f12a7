package com.selsara.android.home.bean

/**
 * 秒杀房源
 */
data class RowSecondKill(
    val address: String,
    val area: String,
    val buildingName: String,
    val buildingNo: String,
    val canSpike: String,
    val contactCnt: Int,
    val endTime: String,
    val floorNo: String,
    val houseId: String,
    val houseType: String,
    val htbh: String,
    val onePrice: String,
    val price: String,
    val roomNo: String,
    val sort: Int,
    val spikeActivityHouseId: String,
    val unitNo: String,
    val xmdjh: String

)
