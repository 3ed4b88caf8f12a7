/*
 * Immutable holder for one address record, with eleven non-null properties; isDefault and
 * isDeleted are stored as Int, not Boolean.
 */
package com.selsara.android.mine.bean

data class AddressList(
    val addressDetail: String,
    val addressInfo: String,
    val city: String,
    val consignee: String,
    val consigneeMobile: String,
    val district: String,
    val id: String,
    val isDefault: Int,
    val isDeleted: Int,
    val memberId: String,
    val province: String
)
