// Stand-in for io.rong.location.amap.AMap2DAdapter (RongCloud location kit): the map adapter for the AMap
// 2D SDK's Map_2D mode. This build draws with the AMap 3D SDK only (LocationManager reports Map_3D), so the
// 2D adapter works as the 3D one.
package io.rong.location.amap;

public class AMap2DAdapter extends AMap3DAdapter {
}
