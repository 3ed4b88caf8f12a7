// Stand-in for com.alibaba.ariver.commonability.map.app.marker.grid.Cell (mini-program embedded map): one item on
// the collision grid. A marker cell has the marker as target and its screen point; a group cell (target null) has
// the colliding cells as children and refers to the one that stays shown.
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;

import java.util.ArrayList;
import java.util.List;

public class Cell {
    public final Object target;
    public final Point location;
    public Cell refer;
    public final List<Cell> children = new ArrayList<>();

    public Cell(H5MapMarker marker) {
        target = marker;
        location = marker != null ? marker.screenLocation : null;
    }

    Cell(Cell refer) {
        target = null;
        location = refer.location;
        this.refer = refer;
        children.add(refer);
    }
}
