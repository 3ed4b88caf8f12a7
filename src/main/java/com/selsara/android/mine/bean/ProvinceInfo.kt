/*
 * Province entry for a wheel picker, holding a name and a mutable list of its cities.
 */
package com.selsara.android.mine.bean

import com.xuexiang.xui.widget.picker.wheelview.interfaces.IPickerViewItem

import java.util.ArrayList

data class ProvinceInfo(var name: String, var city: ArrayList<City>):IPickerViewItem {
    /**
     * The picker shows only the name.
     */
    override fun getPickerViewText(): String {
        return name
    }

}
