// Stand-in for com.mpaas.mriver.integration.point.DSLCheckCallback (mPaaS mini-program integration): told
// whether a page's view tree (DSL) check passed.
package com.mpaas.mriver.integration.point;

public interface DSLCheckCallback {
    void onDSLCheckFinish(boolean isSuccess);
}
