// Stand-in for com.drabelio.zeta.android.DocPointsMapper (Zeta verification SDK): scales document corner
// points (x,y pairs) from one view size to another, e.g. camera surface to mask view or screen to surface.
package com.drabelio.zeta.android;

import android.graphics.Point;

public final class DocPointsMapper {
    private DocPointsMapper() {
    }

    /** Null points give null; a missing or empty size leaves the points as they are. */
    public static float[] mapPoints(float[] points, Point from, Point to) {
        if (points == null) {
            return null;
        }
        float[] mapped = points.clone();
        if (from == null || to == null || from.x == 0 || from.y == 0) {
            return mapped;
        }
        float scaleX = (float) to.x / from.x;
        float scaleY = (float) to.y / from.y;
        for (int i = 0; i + 1 < mapped.length; i += 2) {
            mapped[i] *= scaleX;
            mapped[i + 1] *= scaleY;
        }
        return mapped;
    }

    public static float[] mapScreenToSurface(float[] points, Point screenSize, Point surfaceSize) {
        return mapPoints(points, screenSize, surfaceSize);
    }
}
