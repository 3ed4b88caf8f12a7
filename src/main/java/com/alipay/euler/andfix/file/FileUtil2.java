/*
 * Static file helpers for copying a file through NIO channels, deleting a file tree depth-first,
 * hashing a file's contents to an MD5 hex string, and closing resources while ignoring errors.
 * getFileMd5 opens the stream, computeMd5 reads and digests it, and closeQuietly releases it
 * afterwards. copyFile2 logs through ReplaceLog and deletes the destination when the copy fails.
 */
package com.alipay.euler.andfix.file;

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

import com.alipay.euler.andfix.log.ReplaceLog;

public class FileUtil2 {

    /**
     * Copies every byte with a single transferTo call, from offset zero up to the source's size.
     * An IOException is rethrown unchanged, and any other failure is wrapped in an IOException.
     */
    public static void copyFile2(File source, File dest) throws IOException {
        FileChannel inChannel = null, outChannel = null;
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            ReplaceLog.i("FileUtil", "copyFile(src=" + source + ", dest=" + dest + ")");
        } catch (IOException e) {
            dest.delete();
            ReplaceLog.e("FileUtil",e);
            throw e;
        } catch (Throwable t) {
            dest.delete();
            ReplaceLog.e("FileUtil",t);
            throw new IOException("Failed to copy file[src=" + source.getAbsolutePath() + ", dest="
                    + dest.getAbsolutePath() + "]", t);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Children are deleted before their directory, because a directory must be empty to be
     * removed. The result reflects only the final delete of folderPath. A missing path counts as
     * already deleted.
     */
    public static boolean deleteRecursively(File folderPath) {
        if (!folderPath.exists()) {
            return true;
        }
        if (folderPath.isDirectory()) {
            File files[] = folderPath.listFiles();
            for (File file : files) {
                deleteRecursively(file);
            }
        }
        return folderPath.delete();
    }

    /**
     * Returns null when the file is null or missing, or when opening or hashing fails; finally
     * closes the stream on every path.
     */
    public static String getFileMd5(File file) {
        if (file != null && file.exists()) {
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(file);

                return computeMd5(fi);
            } catch (Throwable e) {
                return null;
            } finally {
                FileUtil2.closeQuietly(fi);
            }
        }
        return null;
    }

    // Returns the lowercase hex MD5 of the stream, or null on any failure.
    private static String computeMd5(InputStream fi) {
        final String MD5 = "MD5";
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(fi);
            int b;
            // Only the b bytes actually read are passed to the digest.
            byte[] buffer = new byte[100 * 1024];
            MessageDigest mMessageDigest = MessageDigest.getInstance(MD5);
            while ((b = bis.read(buffer)) != -1) {
                mMessageDigest.update(buffer, 0, b);
            }

            byte[] bytes = mMessageDigest.digest();

            StringBuilder builder = new StringBuilder(32);
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two digits with any
                // leading zero: byte 0x0a becomes 0x10a, then "10a", then "0a".
                builder.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            return builder.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Null is a no-op, and an object that cannot be closed throws IllegalArgumentException; only
     * failures from close itself are swallowed.
     */
    public static void closeQuietly(Object obj) {
        if (obj == null) {
            return;
        }

        if (!(obj instanceof Closeable) && !(obj instanceof AutoCloseable) && !(obj instanceof ZipFile)) {
            throw new IllegalArgumentException("obj: " + obj + " cannot be closed.");
        }

        try {
            if (obj instanceof Closeable) {
                ((Closeable) obj).close();

            } else if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();

            } else if (obj instanceof ZipFile) {
                ((ZipFile) obj).close();

            }
        } catch (Throwable t) {
            // close failures are ignored
        }
    }
}
