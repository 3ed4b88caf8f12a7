/*
 * Immutable record linking user and customer ids to a community, building, unit, house and room
 * number.
 */
package com.selsara.android.home.bean

data class CityServiceData (
    val buildId: Int,
    val communityId: Int,
    val communityName: String,
    val createTime: String,
    val custType: Int,
    val houseId: Int,
    val houseName: String,
    val id: Int,
    val roomNo: String,
    val sgCustId: Int,
    val sgUserId: Int,
    val unitId: Int,
    val userId: Int
)
