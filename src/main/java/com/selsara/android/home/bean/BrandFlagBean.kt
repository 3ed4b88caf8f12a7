/*
 * Wraps a single list of CompanyShop entries in one value.
 */
package com.selsara.android.home.bean

data class BrandFlagBean(
    /**
     * 旗舰店列表
     */
    val companyShopList: List<CompanyShop>,
)
