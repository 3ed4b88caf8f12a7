// Stand-in for com.alibaba.ariver.commonability.map.app.data.Point (mini-program embedded map): a coordinate of
// the page's map data.
package com.alibaba.ariver.commonability.map.app.data;

public class Point {
    public double latitude;
    public double longitude;
}
