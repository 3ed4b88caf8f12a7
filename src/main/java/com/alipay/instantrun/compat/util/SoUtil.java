/*
 * Checks whether any of a set of native libraries is already mapped into the current process. It
 * reads /proc/<pid>/maps as text and searches it for each library's file name as produced by
 * formatSoName. readAsUtf8 loads a whole file into memory: readFileImpl opens it, readIntoMemory
 * sizes the buffers, and copyStreamImpl copies a buffered stream into a ByteArrayOutputStream. Any
 * error in the check makes isSoLoadedByMaps answer true.
 */
package com.alipay.instantrun.compat.util;

import android.os.Process;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 *
 * so文件相关工具类
 */
public class SoUtil {

    private static final String TAG = "IR.SoUtil";

    /**
     * 判断多个依赖的so文件是否有一个已经被装载进入内存
     *
     * @param soNames 依赖的so library名字
     * @return true:有一个已经被加载 or soNames为null or 发生异常
     *         false:所有so均未被加载
     */
    public static boolean isSoLoadedByMaps(Set<String> soNames) {
        try {
            if (soNames == null || soNames.isEmpty()) {
                // An empty or null set counts as already loaded, so callers skip loading.
                return true;
            }
            File mapsFile = new File("/proc/" + Process.myPid() + "/maps");
            // 1 << 17 gives a 131072-byte read buffer and 1 << 20 a 1048576-byte initial capacity.
            // The output stream grows if the maps file is larger.
            String mapsContent = readAsUtf8(mapsFile, 1 << 17, 1 << 20);
            for (String soName : soNames) {
                // This is a plain substring search over the whole maps text, and empty names in
                // the set are skipped.
                if (!TextUtils.isEmpty(soName) && mapsContent.contains(formatSoName(soName))) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        // Reached only from the catch block, so a read or parse failure is treated as loaded.
        return true;
    }

    public static String formatSoName(String soName) {

        if (TextUtils.isEmpty(soName)) {
            return soName;
        }

        // A path keeps only its last segment, so "/data/app/lib/libfoo.so" becomes "libfoo.so". A
        // name ending in the separator is left whole.
        if (soName.contains(File.separator) && !soName.endsWith(File.separator)) {
            soName = soName.substring(soName.lastIndexOf(File.separator) + File.separator.length());
        }

        // A bare name gets the library prefix and suffix, so "foo" becomes "libfoo.so", while
        // "libfoo.so" is unchanged.
        if (!soName.endsWith(".so")) {
            soName = "lib" + soName + ".so";
        }

        return soName;
    }

    /**
     * 读取指定文件的内容
     */
    public static String readAsUtf8(File file, int bufferSize, int initialSize) {
        try {
            ByteArrayOutputStream data = readFileImpl(file, bufferSize, initialSize);
            if (data == null) {
                // A missing or unreadable file reads as an empty string rather than an error.
                return "";
            }
            return data.toString("UTF-8");
        } catch (IOException e) {
            // The IOException is thrown on unchecked through rethrow. The throw keyword lets the
            // compiler see that this method ends here.
            throw rethrow(e);
        }
    }

    private static ByteArrayOutputStream readFileImpl(File file, int bufferSize, int initialSize)
            throws IOException {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }

        // With a non-positive initialSize the file length is used instead, and readIntoMemory then
        // lifts anything under 128 to 128.
        if (initialSize <= 0) {
            initialSize = (int) file.length();
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readIntoMemory(in, bufferSize, initialSize);
        } finally {
            // The stream is closed even when reading throws.
            if (in != null) {
                in.close();
            }
        }
    }

    private static ByteArrayOutputStream readIntoMemory(InputStream is, int bufferSize,
            int initialSize) throws IOException {
        // Both the buffer and the initial capacity have a floor of 128 bytes.
        byte[] buffer = new byte[roundBufferSize(bufferSize)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(roundInitialByteArrayCapacity(initialSize));
        copyStreamImpl(is, out, buffer);
        return out;
    }

    private static void copyStreamImpl(InputStream is, OutputStream out, byte[] buffer)
            throws IOException {
        BufferedInputStream bis = bufferInputStream(is);
        int got;
        while ((got = bis.read(buffer)) != -1) {
            out.write(buffer, 0, got);
        }
    }

    private static BufferedInputStream bufferInputStream(InputStream is) {
        // An already buffered stream is reused to avoid wrapping it twice.
        return is instanceof BufferedInputStream ? (BufferedInputStream) is
                : new BufferedInputStream(is);
    }

    private static int roundBufferSize(int size) {
        return Math.max(size, 128);
    }

    private static int roundInitialByteArrayCapacity(int size) {

        if (size < 128) {
            return 128;
        }
        return size;
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown without
        // being declared or wrapped.
        throw (T) thrown;
    }

}
