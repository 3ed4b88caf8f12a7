// Stand-in for com.alibaba.ariver.commonability.map.app.data.MapData (mini-program map component): the data
// a page gives its map component to render.
package com.alibaba.ariver.commonability.map.app.data;

public class MapData {
    public Setting setting;
}
