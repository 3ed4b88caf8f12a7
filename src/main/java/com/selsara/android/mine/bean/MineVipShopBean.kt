/*
 * Holds one page of PageData items with its page number, size and total.
 */
package com.selsara.android.mine.bean

import java.util.ArrayList

data class MineVipShopBean(
    val pageData: ArrayList<PageData>,
    val pageNum: Int,
    val pageSize: Int,
    val total: Int
)
