// Stand-in for com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil (beehive plugins): the device path of a
// mini-program resource URL ("https://resource/<id>.<type>").
package com.alipay.mobile.beehive.plugins.utils;

import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;

public final class PathToLocalUtil {
    private PathToLocalUtil() {
    }

    /** The path registered for the URL's local id, whatever its suffix; else the input. */
    public static String decodeAbsPathIgnoreSuffix(String url) {
        return AOMPFileTinyAppUtils.getLocalPathFromId(url);
    }
}
