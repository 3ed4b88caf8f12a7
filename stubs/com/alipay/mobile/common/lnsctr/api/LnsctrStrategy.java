// Stand-in for com.alipay.mobile.common.lnsctr.api.LnsctrStrategy (mPaaS long-tail switch strategy): no strategy
// data is pushed to this build, so every key answers null.
package com.alipay.mobile.common.lnsctr.api;

public class LnsctrStrategy {
    public static String getLnsctrData(String key) {
        return null;
    }
}
