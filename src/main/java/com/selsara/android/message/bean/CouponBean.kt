/*
 * Holds one String flag; as text, not a Boolean, it is tested by string comparison.
 */
package com.selsara.android.message.bean

data class CouponBean(
    val isApply: String
)
