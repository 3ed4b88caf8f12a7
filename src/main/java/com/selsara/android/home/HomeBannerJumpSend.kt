/*
 * Holds a prepared mini-program launch request and sends it through the given WeChat API each time
 * it is invoked.
 */
package com.selsara.android.home

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI

class HomeBannerJumpSend(
    private val api: IWXAPI,
    private val req: WXLaunchMiniProgram.Req,
) : () -> Unit {
    override fun invoke() {
        api.sendReq(req)
    }
}
