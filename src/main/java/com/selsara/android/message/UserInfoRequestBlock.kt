package com.selsara.android.message

import com.drake.net.request.UrlRequest

class UserInfoRequestBlock(private val userId: String):(UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // Sends the user whose info is fetched as the user_id parameter.
        request.param("user_id",userId)
    }
}
