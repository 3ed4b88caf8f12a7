/*
 * Holds one batch of newly listed house records plus a separate total count.
 */
package com.selsara.android.home.bean

data class HomeBuyHouseBean(
    val records: ArrayList<HomeNewlyHouseBean>,
    val total: Int
)
