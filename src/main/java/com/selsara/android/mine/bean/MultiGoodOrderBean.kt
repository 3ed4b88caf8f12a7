/*
 * Carries order payment details as read-only values, with equality, hashing and copy supplied by
 * the data class.
 */
package com.selsara.android.mine.bean

/**
 * The flag-like fields differ in type: canGjjzf is a Boolean, isSingle is a String, and isShow,
 * isSelfSigning and isSelectedSpouseAccount are Int.
 */
data class MultiGoodOrderBean(
    val orderNos: String,
    val orgName: String,
    val payAmount: String,
    val projectName: String,
    val roomName: String,
    val roomNames: String,
    val orderPayStatus: Int,
    val orderEndTime: String,
    val isShow: Int,
    val nowTime: String,
    val paySuccessLinkId: String,
    val canGjjzf: Boolean,
    val rentOrderId: String,
    val actualMonthRent: String,
    val gjjPayAmount: String,
    val isSingle: String,
    val isSelfSigning: Int,
    val isSelectedSpouseAccount: Int,
    val fundApplyNo: String,
    val hasNoFinishGjjzfOfCurrentSubscribe: Int,
    val gjjzfTips: String
)
