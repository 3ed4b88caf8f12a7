// Stand-in for io.rong.location.IMyLocationChangedListener (RongCloud location kit): told the user's own
// new location.
package io.rong.location;

public interface IMyLocationChangedListener {
    void onMyLocationChanged(RongMapLocationInfo locationInfo);
}
