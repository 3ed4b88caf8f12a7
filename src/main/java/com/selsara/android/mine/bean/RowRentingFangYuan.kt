/*
 * Holds one record's fields, mostly strings, in a data class whose equality and copy cover every
 * constructor property.
 */
package com.selsara.android.mine.bean

import java.util.ArrayList

/**
 * The three var properties sit in the primary constructor, so equals and hashCode include them;
 * changing one after storing the object in a hashed set changes its hash.
 */
data class RowRentingFangYuan(
    val address: String,
    val buildArea: String,
    val characters: String,
    val charactersNames: ArrayList<String>,
    val floor: String,
    val goodsModelType: String,
    val goodsName: String,
    val hezlxId: String,
    val id: String,
    val isRent: Int,
    val mainImgUrl: String,
    val policySale: String,
    val policySaleName: String,
    val projectAttr: String,
    val roomAttr: String,
    val roomName: String,
    val roomRent: String,
    val roomToward: String,
    var selectStatus: Boolean,
    var circleVisibileStatus: Boolean,
    var talentZoneShowStatus: Int
)
