/*
 * Holds both point amounts as Strings plus a validFlag Boolean.
 */
package com.selsara.android.mine.bean

data class UserInfoPointBean(
    val aboutToExpirePoint: String,
    val point: String,
    val validFlag: Boolean
)
