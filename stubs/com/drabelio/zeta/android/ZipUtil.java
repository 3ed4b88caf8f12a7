// Stand-in for com.drabelio.zeta.android.ZipUtil (Zeta verification SDK): puts the caller's UI config
// (uiConfigPath: a file path or an asset name) in the SDK's config folder. Returns "SUCCESS"
// (ErrorCode.Success.codeName) or the error text.
package com.drabelio.zeta.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    private ZipUtil() {
    }

    /** Unpacks the zip source into destDir. */
    public static String unzip(Context context, String source, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(open(context, source))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath())) {
                    return "bad zip entry " + entry.getName();
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(zip, os);
                    }
                }
            }
            return ErrorCode.Success.codeName;
        } catch (IOException e) {
            return "unzip ui config failed: " + e.getMessage();
        }
    }

    /** Copies the source file into destDir under its own name. */
    public static String copyConfig(Context context, String source, String destDir) {
        File out = new File(destDir, new File(source).getName());
        out.getParentFile().mkdirs();
        try (InputStream in = open(context, source); OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
            return ErrorCode.Success.codeName;
        } catch (IOException e) {
            return "copy ui config failed: " + e.getMessage();
        }
    }

    private static InputStream open(Context context, String source) throws IOException {
        File file = new File(source);
        return file.isFile() ? new FileInputStream(file) : context.getAssets().open(source);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
