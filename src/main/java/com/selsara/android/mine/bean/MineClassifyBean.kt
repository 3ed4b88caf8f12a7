/*
 * Immutable group of title, url and page strings, all non-null.
 */
package com.selsara.android.mine.bean

data class MineClassifyBean(
    val title: String,
    val url: String,
    val page: String
)
