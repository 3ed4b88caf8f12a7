// Stand-in for com.mpaas.mriver.base.util.H5ImageUtil (mPaaS mini-program container): image helpers for
// base64 data, files and URLs.
package com.mpaas.mriver.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Executors;

public final class H5ImageUtil {
    private static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "webp", "bmp"};

    private H5ImageUtil() {
    }

    public static InputStream base64ToInputStream(String base64) {
        return ImageUtil.base64ToInputStream(base64);
    }

    public static Bitmap base64ToBitmap(String base64) {
        InputStream in = base64ToInputStream(base64);
        return in == null ? null : BitmapFactory.decodeStream(in);
    }

    /** The extension a "data:image/<type>;base64," text names ("jpeg" as "jpg"), or null. */
    public static String getExtensionFromBase64(String base64) {
        if (base64 == null || !base64.startsWith("data:image/")) {
            return null;
        }
        int end = base64.indexOf(';');
        String type = end > 11 ? base64.substring(11, end) : null;
        return "jpeg".equals(type) ? "jpg" : type;
    }

    /** Whether path names an image by its extension. */
    public static boolean isImage(String path) {
        String ext = FileUtils.getExtension(path).toLowerCase();
        for (String image : IMAGE_EXTENSIONS) {
            if (image.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** Writes bitmap to path; false when it could not be written. */
    public static boolean writeImage(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (bitmap == null || !FileUtils.create(path)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            RVLogger.e("H5ImageUtil", "writeImage", e);
            return false;
        }
    }

    /** Loads a local path or URL off the main thread and hands the bitmap (null on failure) to listener. */
    public static void loadImage(String url, String appId, H5ImageListener listener) {
        Executors.newSingleThreadExecutor().execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.startsWith("http") ? new URL(url).openStream()
                    : new java.io.FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                RVLogger.w("H5ImageUtil", "loadImage " + url, e);
            }
            listener.onImage(bitmap);
        });
    }
}
