// Stand-in for com.alibaba.ariver.commonability.map.app.line.LineSegment (mini-program embedded map): the piece of
// a line that is covered when moving a distance (metres) from a point on it, given as the vertex index and the
// distance already gone along the edge after it. The piece holds the line's own vertex objects it passes, with
// interpolated points where it starts or ends inside an edge; it stops at the line's last vertex.
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import java.util.ArrayList;
import java.util.List;

public class LineSegment {
    public final List<RVLatLng> segment = new ArrayList<>();
    public int endIndex;
    public double endOffsetDistance;

    private LineSegment() {
    }

    public static class Builder {
        private int beginIndex;
        private double beginOffsetDistance;
        private List<RVLatLng> line;
        private double distance;

        public Builder beginIndex(int beginIndex) {
            this.beginIndex = beginIndex;
            return this;
        }

        public Builder beginOffsetDistance(double beginOffsetDistance) {
            this.beginOffsetDistance = beginOffsetDistance;
            return this;
        }

        public Builder line(List<RVLatLng> line) {
            this.line = line;
            return this;
        }

        public Builder distance(double distance) {
            this.distance = distance;
            return this;
        }

        public LineSegment build() {
            LineSegment result = new LineSegment();
            int n = line == null ? 0 : line.size();
            result.endIndex = beginIndex;
            result.endOffsetDistance = beginOffsetDistance;
            if (n == 0) {
                return result;
            }
            int i = Math.max(0, Math.min(beginIndex, n - 1));
            double offset = i < n - 1 ? beginOffsetDistance : 0;
            result.segment.add(offset > 0 ? H5MapUtils.getPointOnLine(line.get(i), line.get(i + 1), offset) : line.get(i));
            double left = distance;
            while (i < n - 1 && left > 0) {
                double rest = RVAMapUtils.calculateLineDistance(line.get(i), line.get(i + 1)) - offset;
                if (left < rest) {
                    offset += left;
                    result.segment.add(H5MapUtils.getPointOnLine(line.get(i), line.get(i + 1), offset));
                    break;
                }
                left -= rest;
                i++;
                offset = 0;
                result.segment.add(line.get(i));
            }
            result.endIndex = i;
            result.endOffsetDistance = offset;
            return result;
        }
    }
}
