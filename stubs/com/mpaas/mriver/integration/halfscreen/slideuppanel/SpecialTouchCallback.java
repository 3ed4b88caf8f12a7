// Stand-in for com.mpaas.mriver.integration.halfscreen.slideuppanel.SpecialTouchCallback (Mriver container):
// asked first about a touch on a half-screen panel; true takes the touch.
package com.mpaas.mriver.integration.halfscreen.slideuppanel;

import com.alibaba.ariver.app.api.App;

public interface SpecialTouchCallback {
    boolean interceptTouchEvent(float dx, float dy, float baseX, float baseY, App app);
}
