// Stand-in for com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil (mini-program file ability): the
// URL a page uses for a local file id.
package com.alibaba.ariver.commonability.file;

public final class H5ResourceHandlerUtil {
    static final String RESOURCE_PREFIX = "https://resource/";

    private H5ResourceHandlerUtil() {
    }

    public static String localIdToUrl(String localId, String type) {
        return RESOURCE_PREFIX + localId + "." + type;
    }
}
