// Stand-in for com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils (mini-program map): the id of the
// mini program on top. The container stand-in does not track a top app for the map, so there is none.
package com.alibaba.ariver.commonability.map.api.uitls;

public final class RVMapUtils {
    private RVMapUtils() {
    }

    public static String getTopAppId() {
        return null;
    }
}
