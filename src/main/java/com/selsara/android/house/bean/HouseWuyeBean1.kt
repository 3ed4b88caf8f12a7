/*
 * Wraps a code and message around a non-null DataWuye1 payload.
 */
package com.selsara.android.house.bean

data class HouseWuyeBean1(
	val code: String,
	val data: DataWuye1,
	val message: String
)
