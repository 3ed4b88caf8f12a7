/*
 * Wraps a list of RowSecondKill rows together with an integer code.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class HomeSecondKillGoodsBean(val rows: ArrayList<RowSecondKill>, val code: Int)
