// Stand-in for com.baidu.mapapi.animation.Animation (Baidu map SDK, not served; its native map engine does
// not run on the JVM): a marker animation.
package com.baidu.mapapi.animation;

public class Animation {
}
