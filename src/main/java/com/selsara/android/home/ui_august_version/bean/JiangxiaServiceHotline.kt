/*
 * Wraps a mutable ArrayList of ConfigItem entries in one data class.
 */
package com.selsara.android.home.ui_august_version.bean

data class JiangxiaServiceHotline(
    val configItemList: ArrayList<ConfigItem>,
)
