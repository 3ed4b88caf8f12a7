package com.selsara.android.message

import com.drake.net.request.UrlRequest

object NewsListRequestBlock : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // Limits the message list to the PMSG channel.
        request.param("channel", "PMSG")
    }
}
