// Stand-in for the dynamic-release bspatch binding (native): applies a bsdiff diff (BSDIFF40) through the served jbsdiff.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AndroidBSPatch {
    /** True when file starts with the bsdiff header. */
    public boolean isDiff(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return "BSDIFF40".equals(new String(in.readNBytes(8), StandardCharsets.US_ASCII));
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes newFile from oldFile and the diff in patchFile; false when the diff can't be applied. */
    public boolean bspatch(File oldFile, File newFile, File patchFile) {
        newFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(Files.readAllBytes(oldFile.toPath()), Files.readAllBytes(patchFile.toPath()), out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
