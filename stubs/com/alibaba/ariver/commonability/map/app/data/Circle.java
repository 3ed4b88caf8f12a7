// Stand-in for com.alibaba.ariver.commonability.map.app.data.Circle (mini-program embedded map): one circle of the
// page's map data (colours as #RRGGBBAA, stroke width in dp, -1 for the default; radius in metres).
package com.alibaba.ariver.commonability.map.app.data;

public class Circle {
    public double latitude;
    public double longitude;
    public String color;
    public String fillColor;
    public int strokeWidth = -1;
    public double radius;
}
