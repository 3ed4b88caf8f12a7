/*
 * Adapts a Baidu Marker, held in mSDKNode by BaiduMapSDKNode, to the IMarker interface so map code
 * can work against the shared API. Each setter and getter first checks that the wrapped marker
 * exists and otherwise does nothing or returns a neutral value such as null, 0 or false.
 * Positions, icons and animations cross the boundary by unwrapping the argument's getSDKNode() and
 * passing it on only when it has the matching Baidu type. The snippet and user object live only in
 * this wrapper, while the owning BaiduMapImpl supplies the info window and the screen projection
 * used for pixel positioning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MarkerImpl extends BaiduMapSDKNode<Marker> implements IMarker<Marker> {

    private static final String TAG = "MarkerImpl";

    /**
     * Owning map, set only by the two-argument constructor; with the one-argument constructor it
     * stays null and onCameraChange leaves the marker where it is.
     */
    protected BaiduMapImpl mMap;
    /**
     * Caller data attached through setObject; it is kept here and never passed to the Baidu
     * marker.
     */
    private Object object;
    private String snippet;

    @Override
    public Object getObject() {
        return object;
    }

    public MarkerImpl(Marker marker, BaiduMapImpl map) {
        super(marker);
        mMap = map;
    }

    public MarkerImpl(Marker marker) {
        super(marker);
    }

    /**
     * showInfoWindow
     */
    @Override
    public void showInfoWindow() {
        // The info window is built by the map for this wrapper, not stored here; a null window
        // shows nothing, and any exception from the lookup or from showing it is logged by message
        // only and not rethrown.
        try {
            if (null != mSDKNode) {
                InfoWindow infoWindow = mMap.getInfoWindow(this);
                if (null != infoWindow) {
                    mSDKNode.showInfoWindow(infoWindow);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage());
        }

    }

    /**
     * hideInfoWindow
     */
    @Override
    public void hideInfoWindow() {
        if (null != mSDKNode) {
            mSDKNode.hideInfoWindow();
        }
    }

    @Override
    public void setIcon(IBitmapDescriptor bitmapDescriptor) {
        if (null != mSDKNode) {
            // A descriptor whose SDK node is not a Baidu BitmapDescriptor is ignored, leaving the
            // current icon unchanged.
            if (null != mSDKNode && bitmapDescriptor != null) {
                Object bitmapDescriptorImpl = bitmapDescriptor.getSDKNode();
                if (bitmapDescriptorImpl instanceof BitmapDescriptor) {
                    mSDKNode.setIcon((BitmapDescriptor) bitmapDescriptorImpl);

                }
            }
        }
    }

    @Override
    public ILatLng getPosition() {
        if (null != mSDKNode) {
            LatLng baiduLatLng = mSDKNode.getPosition();
            if (null != baiduLatLng) {
                // A fresh wrapper is made on every call, so two calls give distinct objects for
                // the same position.
                return new LatLngImpl(baiduLatLng);
            }
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (null != mSDKNode) {
            return mSDKNode.getTitle();
        }
        return null;
    }

    @Override
    public String getSnippet() {
        // Returns only what setSnippet stored; the snippet is neither read from nor written to the
        // Baidu marker.
        return snippet;
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    @Override
    public void setRotateAngle(float rotate) {
        if (mSDKNode != null) {
            mSDKNode.setRotate(rotate);
        }
    }

    @Override
    public float getRotateAngle() {
        if (mSDKNode != null) {
            return mSDKNode.getRotate();
        }
        return 0f;
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        // The result is never null, only empty when there is no marker; null entries in the SDK's
        // icon list are skipped and each other icon gets a new wrapper.
        List<IBitmapDescriptor> iBitmapDescriptors = new ArrayList<>();
        if (mSDKNode != null) {
            ArrayList<BitmapDescriptor> bitmapDescriptors = mSDKNode.getIcons();
            for (BitmapDescriptor bitmapDescriptor : bitmapDescriptors) {
                if (bitmapDescriptor != null) {
                    iBitmapDescriptors.add(new BitmapDescriptorImpl(bitmapDescriptor));
                }
            }
        }
        return iBitmapDescriptors;
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void setPosition(ILatLng position) {
        if (mSDKNode != null
            && position != null) {
            Object latLngImpl = position.getSDKNode();
            // A position whose SDK node is not a Baidu LatLng is ignored, so the marker stays put.
            if (latLngImpl instanceof LatLng) {
                mSDKNode.setPosition((LatLng) latLngImpl);
            }
        }
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        onCameraChange(x, y);
    }

    /**
     * Turns a screen pixel such as (100, 200) into the LatLng lying under it in the map's current
     * projection and moves the marker there; it stops quietly if the map, the projection, the
     * converted point or the marker is missing.
     */
    public void onCameraChange(int x, int y) {
        if (null != mMap) {
            IProjection iProjection = mMap.getProjection();
            if (null != iProjection) {
                ILatLng latLng =
                    iProjection.fromScreenLocation(new Point(x, y));
                if (null != latLng) {
                    if (null != mSDKNode) {
                        mSDKNode.setPosition(new LatLng(latLng.latitude(), latLng.longitude()));
                    }
                }
            }
        }
    }

    @Override
    public String getId() {
        if (mSDKNode != null) {
            return mSDKNode.getId();
        }
        return null;
    }

    @Override
    public void remove() {
        if (null != mSDKNode) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setAnimation(IAnimation animation) {
        if (null != mSDKNode) {
            // A null animation is passed through to clear the marker's animation, while a non-null
            // one whose SDK node is not a Baidu Animation is ignored.
            if (null == animation) {
                mSDKNode.setAnimation(null);
            } else {
                Object baiduAnimation = animation.getSDKNode();
                if (baiduAnimation instanceof Animation) {
                    mSDKNode.setAnimation(((Animation) baiduAnimation));
                }
            }
        }
    }

    @Override
    public void startAnimation() {
        if (null != mSDKNode) {
            mSDKNode.startAnimation();
        }
    }

    @Override
    public void setFlat(boolean flat) {
        if (null != mSDKNode) {
            mSDKNode.setFlat(flat);
        }
    }

    @Override
    public float getZIndex() {
        if (null != mSDKNode) {
            return mSDKNode.getZIndex();
        }
        return 0;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (null != mSDKNode) {
            // The cast truncates toward zero, so 2.7 becomes 2 and -1.5 becomes -1.
            mSDKNode.setZIndex((int) zIndex);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isInfoWindowShown() {
        return false;
    }

}
