// Stand-in for com.alibaba.ariver.commonability.file.TinyAppFileUtils (mini-program file ability).
package com.alibaba.ariver.commonability.file;

public final class TinyAppFileUtils {
    private TinyAppFileUtils() {
    }

    /** Whether path has a "../" (or "..\") segment that could climb out of its folder. */
    public static boolean containsRelativeParentPath(String path) {
        return path != null && (path.contains("../") || path.contains("..\\"));
    }
}
