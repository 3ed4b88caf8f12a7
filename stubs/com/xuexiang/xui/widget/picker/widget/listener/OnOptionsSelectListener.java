// Stand-in for the XUI library's options-picker select listener.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Called on confirm with the chosen position of each wheel; returning true keeps the picker open. */
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
