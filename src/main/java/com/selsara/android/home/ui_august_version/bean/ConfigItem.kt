package com.selsara.android.home.ui_august_version.bean

/**
 * 服务热线配置项：name 为名称，value 为电话号码
 */
data class ConfigItem(
    val name: String,
    val value: String
)
