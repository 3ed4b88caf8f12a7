/*
 * Wraps an ArrayList of AnJuNewsList records under one fixed records reference.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class AnJuNewsBean(
    val records: ArrayList<AnJuNewsList>
)
