/*
 * Turns a touch point on a view into Android camera focus or metering areas. It rotates the point
 * into sensor coordinates and surrounds it with a small high-weight rectangle and a large
 * low-weight rectangle.
 */
package com.drabelio.zeta.android;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class FocusAreaUtils {

    // 以(x, y)为中心生成对焦/测光区域, width, height为坐标所在区域的宽高, rotation为旋转角度
    public static List<Camera.Area> buildFocusAreas(float x, float y,
                                                    int width, int height, int rotation) {
        // The negative angle rotates view coordinates back by rotation degrees. Example: x=540 on
        // width 1080 gives tx=0, and y=0 on height 1920 gives ty=-1000. With rotation 90, X=-1000
        // and Y=0.
        double rad = - rotation * Math.PI / 180.0;
        // 映射到 [-1000, 1000] 内, 对应Android Doc中传给setFocusAreas的坐标系
        double tx = (x / width) * 2000.0f - 1000.0f;
        double ty = (y / height) * 2000.0f - 1000.0f;
        double X =  tx  *  Math.cos(rad) - ty * Math.sin(rad);
        double Y =  tx  *  Math.sin(rad) + ty * Math.cos(rad);
        Rect small = buildRect(X, Y, 150);
        Rect large = buildRect(X, Y, 300);
        List<Camera.Area> areas = new ArrayList<>(2);
        // 为各个区域加权重
        areas.add(new Camera.Area(small, 1000));
        areas.add(new Camera.Area(large, 100));
        return areas;
    }

    /**
     * Clamps each edge to [-1000, 1000], so a point near the border gives a smaller rectangle
     * rather than one off the sensor. In the example above, the 150 box becomes (-1000, -75, -925,
     * 75).
     */
    private static Rect buildRect(double cx, double cy, double size) {
        // 规定 :  (-1000,-1000) --对应--> 相机传感器左上角
        //        (1000,  1000)  --对应--> 相机传感器右下角
        //        (0,     0)     --对应--> 相机传感器中点
        int left = (int) Math.max(cx - size / 2, -1000);
        int top = (int) Math.max(cy - size / 2, -1000);
        int right = (int) Math.min(cx + size / 2, 1000);
        int bottom = (int) Math.min(cy + size / 2, 1000);
        return new Rect(left, top, right, bottom);
    }
}
