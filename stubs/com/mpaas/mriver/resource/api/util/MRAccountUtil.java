// Stand-in for com.mpaas.mriver.resource.api.util.MRAccountUtil (mPaaS mini-program resources): the user the
// container runs for, as the host set it with Mriver.setUserId (null when none).
package com.mpaas.mriver.resource.api.util;

import com.mpaas.mriver.api.integration.Mriver;

public final class MRAccountUtil {
    private MRAccountUtil() {
    }

    public static String getUserId() {
        return Mriver.getUserId();
    }
}
