package com.selsara.android.custom_view

/**
 * 输入完成的监听器
 */
interface InputCompleteListener {
    /**
     * @param content 输入的内容
     */
    fun inputComplete(content: String)

    /**
     * 输入内容无效
     */
    fun invalidContent()
}
