// Stand-in for com.mpaas.mriver.jsapi.location.LocationProxy (mPaaS mini-program JSAPI): a host's own location
// client and reverse geocoding, found through RVProxy (none is set by default).
package com.mpaas.mriver.jsapi.location;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface LocationProxy extends Proxiable {
    /** The host's client, or null to use the built-in ones. */
    LocationClient createLocationClient();

    /** Fills location's address fields; false when it did not. */
    boolean geoLocation(MapLocation location);
}
