/*
 * Turns a camera frame into an upright, mirrored Bitmap and encodes bitmaps as JPEG bytes.
 * toBitmap builds a bitmap from the frame data, rotates it by the frame's rotation and then flips
 * it left to right, with each new bitmap passed through ImageUtils.replaceBitmap. Around each step
 * a numbered command is sent to SgomHelper. Several of these commands carry the identity hash of
 * the bitmap being handled, transformed by SgomHelper.transformBytes, under info_cache_bak for the
 * input bitmap and info_cache for the newly created one.
 */
package com.drabelio.zeta.android;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.drabelio.zeta.toyger.algorithm.TGFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FrameBitmapUtils {

    public static Bitmap toBitmap(TGFrame frame) {
        Bitmap bitmap = ImageUtils.fromFrameData(frame.data, frame.width, frame.height);
        SgomHelper.sendCommand(-1917552295, null);
        bitmap = rotateBitmap(bitmap, frame.rotation);
        SgomHelper.sendCommand(2100103573, null);
        // Passing 0 selects mirrorY in mirrorBitmap, the left-right flip.
        bitmap = mirrorBitmap(bitmap, 0);
        SgomHelper.sendCommand(-1221899931, null);
        return bitmap;
    }

    /**
     * quality goes to Bitmap.compress, which takes 0 to 100.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, int quality) {

        HashMap<String, Object> customConfig21 = new HashMap<>();
        byte[] info21 = String.valueOf(System.identityHashCode(bitmap)).getBytes();
        String transInfo21 = SgomHelper.transformBytes(info21);
        customConfig21.put("info_cache_bak", transInfo21);
        SgomHelper.sendCommand(1424421581, customConfig21);


        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Closing a ByteArrayOutputStream keeps its buffer, so the bytes are still returned after
        // the close; an IOException is only logged.
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            Logger2.warn(e);
        }
        return outputStream.toByteArray();
    }

    public static Bitmap mirrorBitmap(Bitmap bmp0, int rotation) {
        // Each array is a 3x3 matrix in row order: mirrorY negates x (left-right flip) and mirrorX
        // negates y (top-bottom flip).
        float[] mirrorY = new float[]{-1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f};
        float[] mirrorX = new float[]{1f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 1f};
        // A null input returns null before any command is sent.
        if (bmp0 == null) {
            return null;
        }

        HashMap<String, Object> customConfig29 = new HashMap<>();
        byte[] info29 = String.valueOf(System.identityHashCode(bmp0)).getBytes();
        String tansInfo29 = SgomHelper.transformBytes(info29);
        customConfig29.put("info_cache_bak", tansInfo29);
        SgomHelper.sendCommand(-1662748464, customConfig29);


        // Any non-zero rotation picks the top-bottom flip, and 0 picks the left-right flip.
        float[] mirror = rotation != 0 ? mirrorX : mirrorY;
        Matrix m = new Matrix();
        m.setValues(mirror);
        // createBitmap moves the flipped result back into positive coordinates, so width and
        // height stay the same; filtering is on.
        Bitmap bmp1 = Bitmap.createBitmap(bmp0, 0, 0, bmp0.getWidth(), bmp0.getHeight(), m, true);

        HashMap<String, Object> customConfig30 = new HashMap<>();
        byte[] info30 = String.valueOf(System.identityHashCode(bmp1)).getBytes();
        String tansInfo30 = SgomHelper.transformBytes(info30);
        customConfig30.put("info_cache", tansInfo30);
        SgomHelper.sendCommand(537768257, customConfig30);


        return ImageUtils.replaceBitmap(bmp1, bmp0);
    }

    public static Bitmap rotateBitmap(Bitmap bmp0, int degree) {
        // A null input returns null before any command is sent.
        if (bmp0 == null) {
            return null;
        }

        HashMap<String, Object> customConfig31 = new HashMap<>();
        byte[] info31 = String.valueOf(System.identityHashCode(bmp0)).getBytes();
        String tansInfo31 = SgomHelper.transformBytes(info31);
        customConfig31.put("info_cache_bak", tansInfo31);
        SgomHelper.sendCommand(-888356471, customConfig31);


        int w = bmp0.getWidth();
        int h = bmp0.getHeight();

        Matrix m = new Matrix();
        // setRotate turns about the origin and createBitmap fits the rotated bounding box, so a
        // 640x480 bitmap rotated by 90 comes out 480x640. Filtering is off.
        m.setRotate(degree);
        Bitmap bmp1 = Bitmap.createBitmap(bmp0, 0, 0, w, h, m, false);

        HashMap<String, Object> customConfig32 = new HashMap<>();
        byte[] info32 = String.valueOf(System.identityHashCode(bmp1)).getBytes();
        String tansInfo32 = SgomHelper.transformBytes(info32);
        customConfig32.put("info_cache", tansInfo32);
        SgomHelper.sendCommand(47393405, customConfig32);


        return ImageUtils.replaceBitmap(bmp1, bmp0);
    }
}
