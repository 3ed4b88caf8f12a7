// Stand-in for com.alipay.mpaas.bundle.zip.ZipHandler: java.util.zip based; zip() writes the record's entries in
// its order.
package com.alipay.mpaas.bundle.zip;

import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipHandler implements IZipHandler {
    @Override
    public boolean isZipFile(File file) {
        try (ZipFile ignored = new ZipFile(file)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void unzip(File zip, File outDir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            String root = outDir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                if (!StreamUtil.streamToFile(in, target)) {
                    throw new IOException("cannot write " + target);
                }
            }
        }
    }

    @Override
    public void zip(File dir, ZipFileRecord record, File outZip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outZip))) {
            for (ZipEntryRecord entry : record.records) {
                File file = new File(dir, entry.name);
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(entry.name));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
