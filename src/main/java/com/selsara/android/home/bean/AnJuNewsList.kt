/*
 * Holds one news entry's title, id, flag and URL address as non-null strings.
 */
package com.selsara.android.home.bean

data class AnJuNewsList(
    val newsTitle: String,
    val id: String,
    val originalFlag: String,// 原创标识
    val urlAddress: String
)
