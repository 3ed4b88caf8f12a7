/*
 * Holds one shop's listing fields as strings plus a forSale flag; name, minArea, rent, forSale and
 * area can be reassigned, while the others are fixed at construction.
 */
package com.selsara.android.home.bean

data class HomeShop(
    var name: String,
    var minArea: String,
    val maxArea: String,
    val address: String,
    val labels: String,
    val rentMin: String,
    val rentMax: String,
    var rent: String,
    val panoPics: String,
    val id: String,
    var forSale: Boolean,
    var area: String
)
