// Stand-in for com.xuexiang.xui.widget.picker.wheelview.interfaces.IPickerViewItem (XUI library).
package com.xuexiang.xui.widget.picker.wheelview.interfaces;

/** An item that gives the text a picker wheel shows for it. */
public interface IPickerViewItem {
    String getPickerViewText();
}
