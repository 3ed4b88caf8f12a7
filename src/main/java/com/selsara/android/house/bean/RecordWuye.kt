package com.selsara.android.house.bean

/**
 * 物业资讯
 */
data class RecordWuye(

    val adFloorOne: String,
    val adFloorTwo: String,
    val areaCode: String,
    val areaName: String,
    val choiceFlag: String,
    val cityCode: String,
    val cityName: String,
    val classifyId: String,
    val classifyName: String,
    val collectNum: String,
    val commentFlag: String,
    val commentsNum: String,
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val draftFlag: String,
    val forwardNum: String,
    val hotFlag: String,
    val id: String,
    val newFlag: String,
    val newsTitle: String,
    val newsTypeId: String,
    val originalFlag: String,
    val titleImage: String,
    val topEndTime: String,
    val topFlag: String,
    val topStartTime: String,
    val upNum: String,
    val urlAddress: String,
    val viewNum: String
)
