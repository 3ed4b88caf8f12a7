/*
 * Provides file helpers for copying, recursive deletion, MD5 hashing and closing resources without
 * raising errors. getMD5(File) opens a stream, hashes it through getMD5(InputStream) and closes
 * it, and verifyMD5 compares a given hash against that result. copyFile and SignVerifyUtil use the
 * generic sneakyThrow trick to raise a checked IOException from methods that do not declare it.
 */
package com.alipay.instantrun.util;

import com.alipay.instantrun.log.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

/**
 * File utilities.
 */
public class FileUtil {
    private static final String TAG = "IR.FileUtil";

    /**
     * Overwrites dest with the full contents of src through a channel transfer. On any failure,
     * dest is deleted and the error reaches the caller as an IOException, undeclared. Errors that
     * are not IOExceptions are first wrapped in one.
     */
    public static void copyFile(File src, File dest) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            try {
                if (!dest.exists()) {
                    dest.createNewFile();
                }
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dest).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                Log.i(TAG, "copyFile(src=" + src + ", dest=" + dest + ")");
            } catch (IOException e) {
                dest.delete();// delete destination file
                Log.e(TAG, e);
                throw e;
            } catch (Throwable t) {
                dest.delete();// delete destination file
                Log.e(TAG, t);
                throw new IOException("Failed to copy file[src=" + src.getAbsolutePath() + ", dest="
                        + dest.getAbsolutePath() + "]", t);
            } finally {
                // Both channels are closed here even on failure. An exception from close is also
                // passed on through sneakyThrow, but dest is deleted only by the catch blocks
                // above.
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        } catch (IOException e) {
            // the IOException is passed on to the caller without being declared
            throw sneakyThrow(e);
        }
    }

    /**
     * A missing file counts as deleted, so this returns true. Directories are emptied depth-first,
     * and the result comes only from deleting the top file itself, so a child that fails to delete
     * makes its parent's delete, and the return value, false.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles can return null on an I/O error; the children are then skipped.
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }

        return file.delete();
    }

    /**
     * Returns null when the file is null or missing, or when opening or hashing fails.
     */
    public static String getMD5(File file) {
        if (file != null && file.exists()) {
            String md5 = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                md5 = getMD5(in);
            } catch (Throwable e) {
            }
            closeQuietly(in);
            return md5;
        }
        return null;
    }

    /**
     * Hashes the stream until end of stream, reading 100 KB at a time, but never closes it; the
     * caller owns the stream. Any error, including an unavailable MD5 algorithm, gives null.
     */
    public static String getMD5(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            BufferedInputStream bis = new BufferedInputStream(in);
            MessageDigest digest = MessageDigest.getInstance("MD5");

            StringBuilder sb = new StringBuilder(32);

            byte[] buffer = new byte[1024 * 100];
            int read;
            while ((read = bis.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            byte[] messageDigest = digest.digest();
            for (int i = 0; i < messageDigest.length; ++i) {
                byte b = messageDigest[i];
                int value = b & 255;
                // Gives two lowercase hex digits per byte, keeping the leading zero. For example,
                // byte 0x0A gives 10 + 256 = 266, which is "10a", and substring(1) leaves "0a".
                sb.append(Integer.toString(value + 256, 16).substring(1));
            }
            return sb.toString();
        } catch (final Throwable e) {
        }
        return null;
    }

    public static boolean verifyMD5(File file, String md5) {
        if (md5 == null) {
            return false;
        }
        // The comparison is case-sensitive against lowercase hex. A missing file makes getMD5
        // return null, so the result is false.
        return md5.equals(FileUtil.getMD5(file));

    }

    /**
     * Swallows every error from close. Only an object that cannot be closed raises an error, an
     * IllegalArgumentException.
     */
    public static void closeQuietly(Object closeable) {
        if (closeable == null) {
            return;
        }

        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (Throwable e) {
            }
        } else if (closeable instanceof AutoCloseable) {
            try {
                ((AutoCloseable) closeable).close();
            } catch (Throwable e) {
            }
        } else if (closeable instanceof ZipFile) { // special for ZipFile
            try {
                ((ZipFile) closeable).close();
            } catch (Throwable e) {
            }
        } else {
            throw new IllegalArgumentException("obj: " + closeable + " cannot be closed.");
        }
    }

    public static boolean isLegalFile (File file) {
        // True only for an existing, readable regular file with at least one byte.
        return (file!=null&&file.exists()&&file.canRead()&&file.isFile()&&(file.length()>0));
    }

    /**
     * The unchecked cast to T is erased at runtime, so a checked exception is rethrown without a
     * throws clause. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
     * the compiler sees the method end there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
