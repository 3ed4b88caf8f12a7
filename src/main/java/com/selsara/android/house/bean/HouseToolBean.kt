/*
 * Holds an icon Int, title and status flag; all three are var, so changing them also changes
 * equals and hashCode.
 */
package com.selsara.android.house.bean

data class HouseToolBean(
    var icon:Int,
    var title:String,
    var status:Boolean
)
