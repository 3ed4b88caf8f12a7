/*
 * A stateless singleton setup block that sends type "1" for home seckill info.
 */
package com.selsara.android.home.ui_august_version

import com.drake.net.request.BodyRequest

//首页秒杀信息请求参数
internal object SecondKillTypeRequestInit : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        post.json("type" to "1")
    }

}
