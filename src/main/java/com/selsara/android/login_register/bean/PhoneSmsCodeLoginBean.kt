/*
 * Login response holding an access token, its expires_in value and the user profile.
 */
package com.selsara.android.login_register.bean

data class PhoneSmsCodeLoginBean(
    val access_token: String,
    val expires_in: Int,
    val userInfo: UserInfo
)
