/*
 * Static helpers for playback. It reads a stream fully into bytes and turns a byte array into a
 * FileDescriptor by calling ParcelFileDescriptor.fromData through reflection. It also reads and
 * sets MediaPlayer speed, which only takes effect from API 23.
 */
package com.alipay.multimedia.apxmmusic.utils;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonUtils {
    private CommonUtils() {
    }

    /**
     * Reads until read returns -1 and does not close the given stream, which stays the caller's to
     * close. Any exception during reading makes it return null instead of the partial bytes.
     */
    public static byte[] inputStream2Byte(final InputStream stream) {
        ByteArrayOutputStream mbaos = new ByteArrayOutputStream();
        // Only count bytes of each read are copied, so a short last read such as 37 bytes adds
        // exactly 37.
        byte[] buffer = new byte[100];
        try {
            while (true) {
                int count = stream.read(buffer);
                if (count != -1) {
                    mbaos.write(buffer, 0, count); // 按实际读取长度写入
                } else {
                    break;
                }
            }

            return mbaos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                mbaos.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    public static FileDescriptor getFileDescriptor(byte[] ds, String tempFile)
        throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // 通过反射调用隐藏的 ParcelFileDescriptor.fromData
        FileDescriptor fd = null;
        final String methodName = "fromData";
        // getMethod throws NoSuchMethodException if the platform has no public fromData(byte[],
        // String). The null target works because the method is invoked as static.
        Method m = ParcelFileDescriptor.class.getMethod(methodName, byte[].class, String.class);
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) m.invoke(null, ds, tempFile);
        fd = parcelFileDescriptor.getFileDescriptor();
        return fd;
    }

    public static void setPlayerSpeed(MediaPlayer player, float speed) {
        // Below API 23 or with a null player the call does nothing. Otherwise it keeps the
        // player's other playback parameters and changes only the speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && player != null) {
            PlaybackParams pm = player.getPlaybackParams();
            player.setPlaybackParams(pm.setSpeed(speed));
        }
    }

    /**
     * Falls back to normal speed 1 below API 23, for a null player, or when reading the parameters
     * throws.
     */
    public static float getSpeed(MediaPlayer player) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && player != null) {
                return player.getPlaybackParams().getSpeed();
            }
        } catch (Throwable throwable) {
            return 1;
        }
        return 1;
    }
}
