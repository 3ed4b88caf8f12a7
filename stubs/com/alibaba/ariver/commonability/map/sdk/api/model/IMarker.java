// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.IMarker (mini-program map SDK layer): a
// provider's marker on the map.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;

import java.util.List;

public interface IMarker<T> extends IMapSDKNode<T> {
    String getId();

    String getTitle();

    void setTitle(String title);

    String getSnippet();

    void setSnippet(String snippet);

    ILatLng getPosition();

    void setPosition(ILatLng position);

    void setPositionByPixels(int x, int y);

    void setIcon(IBitmapDescriptor icon);

    List<IBitmapDescriptor> getIcons();

    Object getObject();

    void setObject(Object object);

    float getRotateAngle();

    void setRotateAngle(float rotate);

    float getZIndex();

    void setZIndex(float zIndex);

    boolean isVisible();

    void setVisible(boolean visible);

    void setFlat(boolean flat);

    void setAnimation(IAnimation animation);

    void startAnimation();

    void showInfoWindow();

    void hideInfoWindow();

    boolean isInfoWindowShown();

    void remove();

    void destroy();
}
