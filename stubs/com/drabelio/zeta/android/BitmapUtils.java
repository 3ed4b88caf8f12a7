// Stand-in for com.drabelio.zeta.android.BitmapUtils (Zeta verification SDK): bitmap helpers for camera
// frames: decode, rotate, scale, blur (a cheap down/up-scale), JPEG compress.
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Decodes a camera frame (a YUV format such as NV21) to a Bitmap; null when it cannot. */
    public static Bitmap toBitmap(byte[] data, int width, int height, int format) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new YuvImage(data, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
            byte[] jpeg = out.toByteArray();
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (RuntimeException e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** The frame rotated upright (by degree) for a portrait preview. */
    public static Bitmap getVerticalRotateBitmap(Bitmap bitmap, float degree) {
        return rotateBitmap(bitmap, degree);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /** A blurred copy: scaled down by radius and back up. */
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        int factor = Math.max(1, (int) radius);
        Bitmap small = scaleBitmap(bitmap, bitmap.getWidth() / factor, bitmap.getHeight() / factor);
        return scaleBitmap(small, bitmap.getWidth(), bitmap.getHeight());
    }

    /** JPEG bytes at quality rate (0-1). */
    public static byte[] compress(Bitmap bitmap, float rate) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.round(rate * 100), out);
        return out.toByteArray();
    }
}
