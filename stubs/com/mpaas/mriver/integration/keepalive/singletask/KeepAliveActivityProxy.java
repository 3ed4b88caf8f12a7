// Stand-in for com.mpaas.mriver.integration.keepalive.singletask.KeepAliveActivityProxy (Mriver container): a
// keep-alive screen standing for another screen class.
package com.mpaas.mriver.integration.keepalive.singletask;

public interface KeepAliveActivityProxy {
    /** The screen class this one stands for, or null. */
    Class getRealActivityClass();
}
