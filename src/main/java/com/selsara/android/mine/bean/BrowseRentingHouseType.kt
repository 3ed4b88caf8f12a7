/*
 * Wraps one non-null, read-only list of RowBrowse entries in a data class.
 */
package com.selsara.android.mine.bean

data class BrowseRentingHouseType(
    val rows: List<RowBrowse>,
)
