/*
 * Holds one entry's title, icon, path, sort order and deletion flag as read-only values.
 */
package com.selsara.android.house.bean

data class HouseOpendoorBean(
	val createTime: String,
	val icon: String,
	val id: Int,
	val isDeleted: Int,
	val path: String,
	val sgTitle: String,
	val sort: Int,
	val title: String
)
