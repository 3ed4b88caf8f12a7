/*
 * Pairs title and page strings with an Int icon value, all immutable.
 */
package com.selsara.android.mine.bean

data class MineServiceBean(
    val title: String,
    val icon: Int,
    val page: String
)
