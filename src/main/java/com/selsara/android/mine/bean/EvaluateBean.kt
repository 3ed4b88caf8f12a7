/*
 * Immutable record of ten non-null fields; ratConfig is a list of strings, and id, projectId and
 * roomId are Int.
 */
package com.selsara.android.mine.bean

data class EvaluateBean(
    val createDate: String,
    val custNo: String,
    val id: Int,
    val isDeleted: Int,
    val linkId: String,
    val processType: Int,
    val projectId: Int,
    val ratConfig: List<String>,
    val rateStatus: Int,
    val roomId: Int
)
