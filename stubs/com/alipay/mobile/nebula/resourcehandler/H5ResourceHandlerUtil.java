// Stand-in for com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil (Nebula local resources): the
// https://resource/ URL a page uses for a local id.
package com.alipay.mobile.nebula.resourcehandler;

public class H5ResourceHandlerUtil {
    public static String localIdToUrl(String localId, String type) {
        return "https://resource/" + localId + "." + type;
    }
}
