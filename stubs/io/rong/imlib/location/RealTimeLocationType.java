// Stand-in for io.rong.imlib.location.RealTimeLocationType (RongCloud IMLib): the coordinate system of
// shared locations.
package io.rong.imlib.location;

public enum RealTimeLocationType {
    WGS84, GCJ02
}
