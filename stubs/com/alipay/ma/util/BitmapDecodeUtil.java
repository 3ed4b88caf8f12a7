// Stand-in for com.alipay.ma.util.BitmapDecodeUtil: decodes a bitmap from a file or file descriptor.
package com.alipay.ma.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileDescriptor;

public final class BitmapDecodeUtil {
    private BitmapDecodeUtil() {
    }

    public static Bitmap decodeFile(File file, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, BitmapFactory.Options options) {
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }
}
