// Stand-in for com.mpaas.mriver.jsapi.util.FileUtils (mPaaS mini-program JSAPI): file helpers.
package com.mpaas.mriver.jsapi.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {
    private FileUtils() {
    }

    /** The kind of file a MIME type names ("image", "video", "audio", "text"), or null for others. */
    public static String getTypeFromMimeType(String mimeType) {
        if (mimeType != null) {
            for (String kind : new String[]{"image", "video", "audio", "text"}) {
                if (mimeType.startsWith(kind + "/")) {
                    return kind;
                }
            }
        }
        return null;
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] fileToByte(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
