/*
 * Immutable record of one numeric companyId and eleven string fields, including a string id;
 * equality compares all twelve.
 */
package com.selsara.android.home.bean

data class CompanyShop(
    val cjsj: String,
    val companyId: Int,
    val companyJs: String,
    val companyLogo: String,
    val dpdh: String,
    val dplxr: String,
    val dpmc: String,
    val id: String,
    val ppjj: String,
    val pplc: String,
    val ppqjfmt: String,
    val xstygdbt: String
)
