// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle (mini-program map SDK layer): a circle
// on the map. Without a map engine nothing is drawn, so removing it has nothing to take away.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVCircle {
    public void remove() {
    }
}
