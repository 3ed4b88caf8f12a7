/*
 * Mutable pair of a name and its list of area strings; both properties are var.
 */
package com.selsara.android.mine.bean

data class City(
    var name: String,
    var area: ArrayList<String>
)
