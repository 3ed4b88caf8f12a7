/*
 * Identifies a file's type from its leading bytes. matcher(File) reads up to DEFAULT_READ_SIZE
 * bytes and hands them to matcher(byte[]), which asks each registered IFileTypeMatcher in order
 * and takes the first non-null answer. One shared instance, created lazily through the holder
 * class, owns the matcher list, and that list holds only ImageMatcher.
 */
package com.mpaas.mriver.jsapi.util.filetype;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件类型匹配
 */

public class FileMatcher {
    public static final int DEFAULT_READ_SIZE = 10 * 1024;  // 默认读取长度

    private final ArrayList<IFileTypeMatcher> matchers = new ArrayList<>();

    public static FileMatcher newInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FileMatcher() {
        this.matchers.add(ImageMatcher.newInstance());
    }

    public FileType matcher(File file) {
        if (file == null || !file.exists() || !file.canRead() || file.length() <= 0) {
            return new FileType("empty", "", null);
        }

        final long fileLength = file.length();
        // Reads the whole file when it is shorter than 10240 bytes, else only the first 10240; a
        // 3000-byte file gives a 3000-byte buffer.
        final int readLength = fileLength < DEFAULT_READ_SIZE ? (int) fileLength : DEFAULT_READ_SIZE;
        final byte[] header = new byte[readLength];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            final int actualReadSize = fis.read(header);
            if (actualReadSize <= 0) {
                return new FileType("empty", "", null);
            }
            // A single read may return fewer bytes than asked, so the buffer is trimmed to
            // actualReadSize and no trailing zero bytes reach the matchers.
            byte[] newData = (actualReadSize < readLength) ? Arrays.copyOf(header, actualReadSize) : header;
            return matcher(newData);
        } catch (IOException e) {
            // A read error gives null, unlike the "empty" and "unknown" results.
            return null;
        } finally {
            closeQuietly(fis);
        }
    }

    public FileType matcher(byte[] header) {
        for (final IFileTypeMatcher matcher : this.matchers) {
            FileType matchedFileType;
            if ((matchedFileType = matcher.matcher(header)) != null) {
                return matchedFileType;
            }
        }
        return new FileType("unknown", "", null);
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    private static class SingletonHolder {
        private static final FileMatcher INSTANCE = new FileMatcher();
    }
}
