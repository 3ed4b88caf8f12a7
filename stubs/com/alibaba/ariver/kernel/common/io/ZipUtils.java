// Stand-in for com.alibaba.ariver.kernel.common.io.ZipUtils (mini-program kernel): unpacks a zip into a folder.
package com.alibaba.ariver.kernel.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    public static boolean unZip(String zipPath, String destDir) {
        try (InputStream in = new FileInputStream(zipPath)) {
            return unZip(in, destDir);
        } catch (IOException e) {
            return false;
        }
    }

    /** False on an I/O error or an entry that would land outside destDir. */
    public static boolean unZip(InputStream in, String destDir) {
        File root = new File(destDir);
        try {
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipInputStream zip = new ZipInputStream(in);
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
