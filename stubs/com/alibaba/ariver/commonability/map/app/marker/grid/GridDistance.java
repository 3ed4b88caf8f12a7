// Stand-in for com.alibaba.ariver.commonability.map.app.marker.grid.GridDistance (mini-program embedded map):
// groups cells closer than a distance (px). Cells come in priority order; each cell joins the group of the
// first earlier kept cell within the distance, or else starts a group of its own. Returns the groups that hold
// more than one cell.
package com.alibaba.ariver.commonability.map.app.marker.grid;

import java.util.ArrayList;
import java.util.List;

public final class GridDistance {
    private GridDistance() {
    }

    public static List<Cell> collision(List<Cell> cells, int distance) {
        List<Cell> groups = new ArrayList<>();
        long limit = (long) distance * distance;
        for (Cell cell : cells) {
            if (cell.location == null) {
                continue;
            }
            Cell home = null;
            for (Cell group : groups) {
                long dx = cell.location.x - group.location.x;
                long dy = cell.location.y - group.location.y;
                if (dx * dx + dy * dy < limit) {
                    home = group;
                    break;
                }
            }
            if (home != null) {
                home.children.add(cell);
            } else {
                groups.add(new Cell(cell));
            }
        }
        List<Cell> result = new ArrayList<>();
        for (Cell group : groups) {
            if (group.children.size() > 1) {
                result.add(group);
            }
        }
        return result;
    }
}
