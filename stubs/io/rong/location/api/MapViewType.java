// Stand-in for io.rong.location.api.MapViewType (RongCloud location kit): which location screen a map
// adapter call comes from.
package io.rong.location.api;

public enum MapViewType {
    Location, Preview, RealTime
}
