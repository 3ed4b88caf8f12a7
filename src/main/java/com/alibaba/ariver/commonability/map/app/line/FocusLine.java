/*
 * Keeps a sliding window of the most recent points and reports their average position as the focus
 * point. Running latitude and longitude sums are adjusted on each added and evicted point, so
 * averaging needs no loop.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * focus line.
 */

public class FocusLine {

    private double         mLatMix;
    private double         mLngMix;
    private List<RVLatLng> mLine;
    private int            mMaxPoints;

    public FocusLine(int maxPoints) {
        // A limit below 1 is raised to 1, so the newest point is always kept.
        if (maxPoints <= 1) {
            maxPoints = 1;
        }
        mMaxPoints = maxPoints;
        mLine = new ArrayList<>();
    }

    public void add(RVLatLng point) {
        if (point == null) {
            return;
        }
        mLatMix += point.getLatitude();
        mLngMix += point.getLongitude();
        mLine.add(point);
        // With a limit of 2, adding (1,1), (3,3), (5,5) evicts (1,1), leaving sums 8 and 8 and a
        // focus point of (4,4).
        if (mLine.size() > mMaxPoints) {
            point = mLine.get(0);
            mLatMix -= point.getLatitude();
            mLngMix -= point.getLongitude();
            mLine.remove(0);
        }
    }

    public RVLatLng getFocusPoint() {
        final int size = mLine.size();
        if (size == 0) {
            return null;
        }
        return new RVLatLng(mLine.get(0), mLatMix / size, mLngMix / size);
    }
}
