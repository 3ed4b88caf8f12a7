/*
 * Immutable record of one activity; id, type, sort, isDeleted, isHot and isUp are Ints, while the
 * times and communityIds are single Strings.
 */
package com.selsara.android.house.bean

data class RecordHouseActivity(
    val activityImg: String,
    val activityName: String,
    val address: String,
    val communityIds: String,
    val createTime: String,
    val description: String,
    val endTime: String,
    val id: Int,
    val isDeleted: Int,
    val isHot: Int,
    val isUp: Int,
    val sort: Int,
    val startTime: String,
    val type: Int,
    val updateTime: String,
    val field1:String
) {

}
