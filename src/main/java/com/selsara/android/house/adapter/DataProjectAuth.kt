/*
 * Plain value holder pairing a community's id and name with an untyped house list.
 */
package com.selsara.android.house.adapter

data class DataProjectAuth(
    val communityId: String,
    val communityName: String,
    val jobCommunity: String,
    val houseList: ArrayList<Any>
)
