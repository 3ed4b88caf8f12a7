/*
 * Immutable project listing whose price, minArea, maxArea and state are strings, so numeric
 * comparison needs parsing first.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class DirectCommodity(
    val projectId: String,
    val projectName: String,
    val projectImageUrl: String,
    val cooperationType: String,
    val price: String,
    val roomModelType: String,
    val county: String,
    val state: String,
    val maxArea: String,
    val minArea: String,
    val characterNameList: ArrayList<String>
)
