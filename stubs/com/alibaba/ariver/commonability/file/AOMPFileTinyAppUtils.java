// Stand-in for com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils (mini-program file ability): local
// file ids ("apml" + a number) that mini programs use for files on the device, kept for the process.
package com.alibaba.ariver.commonability.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AOMPFileTinyAppUtils {
    private static final Map<String, String> PATHS = new ConcurrentHashMap<>();
    private static final Map<String, String> IDS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    private AOMPFileTinyAppUtils() {
    }

    /** The local id of path (the same id each time for one path). */
    public static String encodeToLocalId(String path) {
        return IDS.computeIfAbsent(path, p -> {
            String id = "apml" + NEXT.incrementAndGet();
            PATHS.put(id, p);
            return id;
        });
    }

    /** The path of a local id or of its resource URL ("https://resource/<id>.<type>"); else the input itself. */
    public static String getLocalPathFromId(String id) {
        if (id == null) {
            return null;
        }
        String key = id.startsWith(H5ResourceHandlerUtil.RESOURCE_PREFIX) ? id.substring(H5ResourceHandlerUtil.RESOURCE_PREFIX.length()) : id;
        int dot = key.indexOf('.');
        String path = PATHS.get(dot > 0 ? key.substring(0, dot) : key);
        return path != null ? path : id;
    }

    /** The kind of file a MIME type names: "image", "video", "audio" or "file". */
    public static String getTypeFromMimeType(String mimeType) {
        if (mimeType != null) {
            for (String kind : new String[]{"image", "video", "audio"}) {
                if (mimeType.startsWith(kind + "/")) {
                    return kind;
                }
            }
        }
        return "file";
    }
}
