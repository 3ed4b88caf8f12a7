/*
 * Holds one video news record: area and city codes and names, timestamps, title, label,
 * description, cover image URL and video URL.
 */
package com.selsara.android.home.ui_august_version.bean

data class RecordJXVideoNews(
    val areaCode: String,
    val areaName: String,
    val cityCode: String,
    val cityName: String,
    val createTime: String,
    val id: String,
    val isDeleted: String,
    val orderFlag: Int,
    val titleDescription: String,
    val updateTime: String,
    val videoCoverUrl: String,
    val videoLabel: String,
    val videoTitle: String,
    val videoUrl: String
)
