// Stand-in for com.mpaas.mriver.integration.tracker.TrackOriginType (mPaaS mini-program integration): what made
// a page's performance be collected.
package com.mpaas.mriver.integration.tracker;

public enum TrackOriginType {
    PAGE_EXIT
}
