/*
 * Holds one similar-goods record as plain read-only values: rent, area and preferential ranges,
 * room counts, type and orientation codes paired with display names, media URLs and timestamps
 * kept as strings; it has no logic of its own.
 */
package com.selsara.android.mine.bean

/**
 * Every one of the 41 properties is non-null and has no default, so each must be supplied. Being a
 * data class, equals, hashCode and copy cover all of them, so two records with the same id but
 * another differing field are unequal.
 */
data class SimilarGood(
    val abstracts: String,
    val address: String,
    val attr: String,
    val balconyNum: Int,
    val characters: String,
    val charactersNames: List<String>,
    val createTime: String,
    val firstShelfDate: String,
    val fitmentStatus: String,
    val goodsMaxArea: Double,
    val goodsMaxRent: Double,
    val goodsMinArea: Double,
    val goodsMinRent: Double,
    val goodsModelType: Int,
    val goodsModelTypeName: String,
    val goodsName: String,
    val goodsPreferentialMax: Double,
    val goodsPreferentialMin: Double,
    val goodsToward: String,
    val goodsTowardName: String,
    val goodsVR: String,
    val goodsVRCover: String,
    val goodsVideo: String,
    val goodsVideoCover: String,
    val hezlx: String,
    val hezlxId: String,
    val id: Int,
    val isDeleted: Int,
    val kitchenDiningNum: Int,
    val kitchenNum: Int,
    val mainImgUrl: String,
    val productType: Int,
    val productTypeName: String,
    val projectId: Int,
    val rentType: Int,
    val roomNum: Int,
    val toiletNum: Int,
    val totalRoomNum: Int,
    val unRoomNum: Int,
    val updateBy: Int,
    val updateTime: String
)
