/*
 * Wraps a list of HomeShop entries in one mutable holder.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class WHHomeShopBean(var list: ArrayList<HomeShop>)
