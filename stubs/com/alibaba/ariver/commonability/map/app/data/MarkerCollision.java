// Stand-in for com.alibaba.ariver.commonability.map.app.data.MarkerCollision (mini-program embedded map): how far
// apart (dp) markers must stay before the lower-ranked ones hide.
package com.alibaba.ariver.commonability.map.app.data;

public class MarkerCollision {
    public double collisionDistance;
}
