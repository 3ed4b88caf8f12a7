/*
 * Tracks progress along a target polyline as distance is added step by step. Each move asks
 * LineSegment for the points covered from the stored index and offset, appends them to the current
 * line and advances that position. Target points already reached are kept in a map so that points
 * from earlier steps that are not target points can be dropped later.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * moving line.
 */
public class MovableLine {

    private List<RVLatLng> mCurrentLine;
    private double         mCurrentDistance;
    /**
     * Keys are target points reached so far; the values are unused nulls.
     */
    private Map<RVLatLng, Object> mTargetLineMap;
    private List<RVLatLng> mTargetLine;
    /**
     * Index into the target line, plus the distance past that index, where the next move begins.
     */
    private int            mTargetIndexOffset;
    private double mTargetIndexOffsetDistance;

    public MovableLine(List<RVLatLng> targetLine) {
        mTargetIndexOffset = 0;
        mTargetIndexOffsetDistance = 0;
        mTargetLineMap = new HashMap<>();
        mCurrentLine = new ArrayList<>();
        mTargetLine = targetLine;
    }

    public void move(double distance) {
        if (distance <= 0) {
            return;
        }
        LineSegment segment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();
        final int endIndex = segment.endIndex;
        final List<RVLatLng> movedPoints = segment.segment;
        final int currentLineCount = mCurrentLine.size();
        if (currentLineCount != 0 && movedPoints.size() != 0) {
            // A step that starts where the previous one ended repeats that point as the same
            // object, so the copy is removed before appending.
            if (mCurrentLine.get(currentLineCount - 1) == movedPoints.get(0)) {
                mCurrentLine.remove(currentLineCount - 1);
            }
        }
        // Earlier points that are not target points are removed, but the last point is always kept
        // as the current tip.
        for (int i = mCurrentLine.size() - 2; i >= 0; i--) {
            if (!mTargetLineMap.containsKey(mCurrentLine.get(i))) {
                mCurrentLine.remove(i);
            }
        }
        mCurrentLine.addAll(movedPoints);
        mCurrentDistance += distance;
        final int targetLineCount = mTargetLine.size();
        for (int i = mTargetIndexOffset; i <= endIndex && i < targetLineCount; i ++) {
            mTargetLineMap.put(mTargetLine.get(i), null);
        }
        // The position only moves forward; an end index behind the current offset leaves it
        // unchanged.
        if (mTargetIndexOffset <= endIndex) {
            mTargetIndexOffset = endIndex;
            mTargetIndexOffsetDistance = segment.endOffsetDistance;
        }
    }

    public List<RVLatLng> tryMove(double distance) {
        LineSegment segment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();
        // Works on copies, so the stored line and position stay untouched by the preview.
        List<RVLatLng> line = new ArrayList<>();
        line.addAll(mCurrentLine);
        line.addAll(segment.segment);
        return line;
    }

    public List<RVLatLng> subLine(double distance) {
        List<RVLatLng> line = new ArrayList<>();
        if (mCurrentDistance == 0 || mCurrentLine.size() == 0) {
            return line;
        }
        if (distance >= mCurrentDistance) {
            line.addAll(mCurrentLine);
            return line;
        }
        int lastIndex = mCurrentLine.size() - 1;
        // From here, distance is the surplus to trim from the end; e.g. total 10 over A,B,C with
        // AB 4 and BC 6, asking for 7 leaves surplus 3 inside BC, so the result is A, B and
        // getPointOnLine(C, B, 3).
        distance = mCurrentDistance - distance;
        RVLatLng offsetPoint = null;
        // walk back from the end until the surplus length is trimmed off
        for (int i = mCurrentLine.size() - 1; i >= 0 && distance > 0; i--) {
            // Running out of segments leaves only the first point.
            if (i == 0) {
                lastIndex = 0;
                break;
            }
            RVLatLng latLng0 = mCurrentLine.get(i);
            RVLatLng latLng1 = mCurrentLine.get(i - 1);
            double ds = RVAMapUtils.calculateLineDistance(latLng0, latLng1);
            if (distance < ds) {
                offsetPoint = H5MapUtils.getPointOnLine(latLng0, latLng1, distance);
            }
            distance -= ds;
            lastIndex = i - 1;
        }
        line.addAll(mCurrentLine.subList(0, lastIndex + 1));
        if (offsetPoint != null) {
            line.add(offsetPoint);
        }
        return line;
    }

    public List<RVLatLng> getCurrentLine() {
        // The live internal list is returned, so callers see the changes made by later moves.
        return mCurrentLine;
    }

    public double getCurrentDistance() {
        return mCurrentDistance;
    }

    public int indexOffset() {
        return mTargetIndexOffset;
    }
}
