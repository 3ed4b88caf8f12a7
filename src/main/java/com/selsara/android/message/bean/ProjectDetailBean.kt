/*
 * Immutable project record whose fields, even jzmjMin and jzmjMax, are all Strings.
 */
package com.selsara.android.message.bean

data class ProjectDetailBean(
    val ghxmmc:String,
    val logo: String,
    val address: String,
    val jzmjMin: String,
    val jzmjMax: String,
    val shi: String,
    val xsjg: String,
    val lpbq: String
)
