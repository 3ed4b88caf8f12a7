// Stand-in for com.alibaba.ariver.commonability.file.io.H5IOUtils (mini-program file ability): reads a whole file;
// null when it cannot be read.
package com.alibaba.ariver.commonability.file.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class H5IOUtils {
    private H5IOUtils() {
    }

    public static byte[] fileToByte(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
