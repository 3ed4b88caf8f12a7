/*
 * Holds one record as a Kotlin data class of mostly text fields, three integers, a list of names
 * and two mutable flags; nothing here parses the area, rent or distance values, so they stay
 * strings.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

/**
 * selectStatus and circleVisibileStatus are var constructor properties, so toggling either changes
 * equals and hashCode; a Row stored in a set or as a map key must not be toggled there.
 */
data class Row(
    val id                   : String,
    val mainImgUrl           : String,
    val goodsName            : String,
    val goodsModelTypeName   : String,
    val goodsMinArea         : String,
    val goodsMaxArea         : String,
    val goodsTowardName      : String,
    val goodsToward          : String,
    val distance             : String,
    val address              : String,
    val goodsMinRent         : String,
    val goodsMaxRent         : String,
    val totalRoomNum         : Int,
    val productTypeName      : String,
    val charactersNames      : ArrayList<String>,
    val attr                 : String     ,
    val area                 : String     ,
    val hezlxId              : String,
    val policySaleName       : String     ,
    val unRoomNum            : Int,
    var selectStatus         : Boolean,   //选中状态
    var circleVisibileStatus : Boolean,   //圆圈  是否可见
    val projectId            : String ,
    val talentZoneShowStatus : Int
)
