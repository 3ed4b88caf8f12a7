// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint (mini-program map SDK layer): a
// point in doubles (x longitude, y latitude).
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

public class RVDPoint {
    public double x;
    public double y;
}
