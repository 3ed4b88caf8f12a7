/*
 * Holds one house type record; most values are strings, while shi, ting and wsj are integers.
 */
package com.selsara.android.message.bean

/**
 * Only select is a var; changing it alters equals and hashCode, since every constructor property
 * takes part.
 */
data class HouseType(
    val bh: String,
    val buildingId: String,
    val cx: String,
    val dj: String,
    val hhxmc: String,
    val hxOutsideLogo: String,
    val hxOutsideUrl: String,
    val hxbq: String,
    val hxjg: String,
    val hxjx: String,
    val hxmc: String,
    val id: String,
    val jzmj: String,
    val maxCkzj: String,
    val minCkzj: String,
    val projectId: String,
    val projectName: String,
    val shi: Int,
    val specialHouseType: String,
    val state: String,
    val ting: Int,
    val tnmj: String,
    val url: String,
    val vruml: String,
    val vrurl: String,
    val wsj: Int,
    val xszdjg: String,
    val xszgjg: String,
    val zlhx: String,
    val zsmj: String,
    var select: Boolean
)
