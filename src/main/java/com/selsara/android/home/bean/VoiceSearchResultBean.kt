/*
 * Pairs a list of result items with a separate total count.
 */
package com.selsara.android.home.bean

data class VoiceSearchResultBean(
    val items: List<Item>,
    val total: Int
)
