// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, not served; its native map engine does
// not run on the JVM): a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
