/*
 * Records a character range [start, end) and the color to paint it, converting the color string to
 * an Android color int when created.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.graphics.Color;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class StringInfo {
    public int start;
    public int end;
    public int color;

    public static StringInfo initStringInfo(int start, int end, String color){
        StringInfo info = new StringInfo();
        info.start = start;
        info.end = end;
        int nColor;
        try {
            nColor = Color.parseColor(color);
        }catch (Throwable t){
            RVLogger.d("RVEmbedMapView", "parseColor error, color="+color);
            nColor = Color.BLACK;
        }
        info.color = nColor;
        return info;
    }
}
