/*
 * Pairs hot-word text with an integer id, both reassignable after construction.
 */
package com.selsara.android.home.bean

data class HotWord(var hotWord: String, var id: Int)
