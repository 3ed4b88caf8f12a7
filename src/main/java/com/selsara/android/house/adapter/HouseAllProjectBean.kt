/*
 * Holds one page of project records with its page number, size, page count and total.
 */
package com.selsara.android.house.adapter

data class HouseAllProjectBean(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: ArrayList<RecordHouseProject>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
