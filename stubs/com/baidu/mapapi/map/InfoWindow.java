// Stand-in for com.baidu.mapapi.map.InfoWindow (Baidu map SDK, not served; its native map engine does not
// run on the JVM): a marker's bubble.
package com.baidu.mapapi.map;

public class InfoWindow {
}
