// Stand-in for com.alibaba.ariver.commonability.map.app.utils.H5MapUtils (mini-program map): number reads
// from the page's JSON (numbers or numeric text; 0 when absent or not a number), colours, bitmaps, streams
// and points on a line.
package com.alibaba.ariver.commonability.map.app.utils;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class H5MapUtils {
    private H5MapUtils() {
    }

    public static double getDoubleValue(JSONObject json, String key) {
        try {
            Double value = json != null ? json.getDouble(key) : null;
            return value != null ? value : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIntValue(JSONObject json, String key) {
        try {
            Integer value = json != null ? json.getInteger(key) : null;
            return value != null ? value : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** "#RRGGBB" or "#RRGGBBAA" (alpha last) to an Android colour; 0 when absent or malformed. */
    public static int convertRGBAColor(String color) {
        try {
            String hex = color.trim().substring(1);
            long v = Long.parseLong(hex, 16);
            if (hex.length() == 8) {
                return (int) (((v & 0xFF) << 24) | (v >> 8));
            }
            return (int) (0xFF000000L | v);
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readToByte(InputStream in) throws IOException {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Writes the stream to file (parent folders made), closing the stream; false when it fails. */
    public static boolean writeStreamToFile(InputStream in, File file) {
        try (InputStream input = in) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The point distance metres from start toward end, along the straight segment between them. */
    public static RVLatLng getPointOnLine(RVLatLng start, RVLatLng end, double distance) {
        double total = RVAMapUtils.calculateLineDistance(start, end);
        double f = total <= 0 ? 0 : distance / total;
        return new RVLatLng(start, start.getLatitude() + (end.getLatitude() - start.getLatitude()) * f,
                start.getLongitude() + (end.getLongitude() - start.getLongitude()) * f);
    }
}
