/*
 * Describes one page of RecordHouseActivity records along with paging counters and search flags.
 */
package com.selsara.android.house.bean

import java.util.ArrayList

data class HouseActivityBean(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: ArrayList<RecordHouseActivity>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
