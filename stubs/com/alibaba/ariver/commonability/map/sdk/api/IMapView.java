// Stand-in for the map view node of the mini-program map SDK layer (com.alibaba.ariver.commonability.map.sdk.api):
// a provider's map view, as BaseMapView hosts it.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.os.Bundle;
import android.view.View;

public interface IMapView<T> extends IMapSDKNode<T> {
    View getMapView();

    void loadWorldVectorMap(boolean load);

    IAMap getMap();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
