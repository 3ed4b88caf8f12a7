// Stand-in for com.alibaba.ariver.commonability.map.app.data.LocationMarker (mini-program embedded map): the
// page's style for the user-location marker.
package com.alibaba.ariver.commonability.map.app.data;

public class LocationMarker extends Marker {
}
