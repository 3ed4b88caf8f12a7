/*
 * Holds one recommended project's fields as strings, including its min, max and average prices and
 * its size range; as a data class it compares and copies by all fourteen values.
 */
package com.selsara.android.home.bean

data class HomeRecommendHouseBean(
    val area: String,
    val developer: String,
    val extra: String,
    val priceAvg: String,
    val priceMax: String,
    val priceMin: String,
    val projectId: String,
    val projectImg: String,
    val projectName: String,
    val sizeMax: String,
    val sizeMin: String,
    val type: String,
    val visit: String,
    val assetTypeId: String
)
