// Stand-in for com.alibaba.ariver.commonability.map.app.data.Setting (mini-program embedded map): the map settings
// of the page's map data (-1 leaves a switch unset).
package com.alibaba.ariver.commonability.map.app.data;

public class Setting {
    public int showCompass = -1;
    public LocationMarker locationMarker;
}
