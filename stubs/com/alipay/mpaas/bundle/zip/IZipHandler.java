// Stand-in for com.alipay.mpaas.bundle.zip.IZipHandler: zip file checks, unzip and zip of a bundle.
package com.alipay.mpaas.bundle.zip;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;
import java.io.IOException;

public interface IZipHandler {
    boolean isZipFile(File file);

    void unzip(File zip, File outDir) throws IOException;

    void zip(File dir, ZipFileRecord record, File outZip) throws IOException;
}
