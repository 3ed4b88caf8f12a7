/*
 * Wraps a list of HouseType records under the single property houseTypeList.
 */
package com.selsara.android.message.bean

data class HouseTypeListBean(
    val houseTypeList: List<HouseType>
)
