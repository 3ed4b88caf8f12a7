/*
 * Holds one listing row: location, room counts, organisation, image and similar goods, plus two
 * mutable flags.
 */
package com.selsara.android.mine.bean

/**
 * Because selectStatus and circleVisibileStatus are vars in the primary constructor, changing them
 * changes equals and hashCode.
 */
data class Row(
    val address: String,
    val apartmentCode: String,
    val apartmentType: Int,
    val attr: String,
    val collectionNum: Int,
    val goodsNum: String,
    val id: String,
    val introduce: String,
    val isDeleted: Int,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val openingDate: String,
    val orgId: Int,
    val orgName: String,
    val projectImg: String,
    val similarGoods: List<SimilarGood>,
    val totalRoomNum: Int,
    val unRoomNum: Int,
    var selectStatus: Boolean,
    var circleVisibileStatus: Boolean
)
