/*
 * Wraps a list of RecordWuye entries under the single field records.
 */
package com.selsara.android.house.bean

data class HouseWuyeBean3(
    val records: List<RecordWuye>
)
