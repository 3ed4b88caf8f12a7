/*
 * Holds an integer code with a mutable ArrayList of HomeNewlyHouseBean entries.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class HomeTopHouseBean (
    val code: Int,
    val data: ArrayList<HomeNewlyHouseBean>,
)
