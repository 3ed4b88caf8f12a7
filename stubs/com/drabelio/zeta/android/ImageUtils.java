// Stand-in for com.drabelio.zeta.android.ImageUtils (Zeta verification SDK): camera frame (NV21) to
// Bitmap, and swapping a bitmap for its transformed copy.
package com.drabelio.zeta.android;

import android.graphics.Bitmap;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static Bitmap fromFrameData(byte[] nv21, int width, int height) {
        return BitmapUtils.toBitmap(nv21, width, height, android.graphics.ImageFormat.NV21);
    }

    /** Returns newBitmap and recycles oldBitmap when it is another bitmap. */
    public static Bitmap replaceBitmap(Bitmap newBitmap, Bitmap oldBitmap) {
        if (oldBitmap != null && oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
        return newBitmap;
    }
}
