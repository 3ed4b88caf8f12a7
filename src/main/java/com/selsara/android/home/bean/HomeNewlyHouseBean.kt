/*
 * Holds one record as twenty-two non-null String fields, with no parsing or checking.
 */
package com.selsara.android.home.bean

/**
 * Values like jzmjMin stay text, and data-class equals compares all twenty-two fields.
 */
data class HomeNewlyHouseBean(
    val xsmc: String,
    val logo: String,
    val qyssjtMc: String,
    val address: String,
    val xsjg: String,
    val qx: String,
    val company: String,
    val xmdjh: String,
    val lpbq: String,
    val jzmjMin: String,
    val jzmjMax: String,
    val shi: String,
    val state: String,
    val xszdjg: String,
    val xszgjg: String,
    val lls: String,
    val couponLogo: String,
    val logos: String,
    val topName: String,
    val tops: String,
    val plateName: String,
    val switchStatus: String
)
