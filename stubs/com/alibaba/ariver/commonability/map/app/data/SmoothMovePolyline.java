// Stand-in for com.alibaba.ariver.commonability.map.app.data.SmoothMovePolyline (mini-program embedded map): a
// polyline moved smoothly along points over a duration (ms).
package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

public class SmoothMovePolyline {
    public long duration;
    public List<Point> points;

    public List<Point> obtainPoints() {
        return points;
    }
}
