package com.selsara.android.base_config.constant

/**
 * 小程序容器状态
 */
object MiniProgramPage {
    /**
     * Set once the mini-program container has finished its setup; SendToken2MiniProgram checks it
     * before asking the container to update apps.
     */
    var mPaaSInitFinished = false
}
