// Stand-in for com.alibaba.ariver.kernel.common.utils.ImageUtil (mini-program kernel): image data helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ImageUtil {
    private ImageUtil() {
    }

    /** The bytes of a base64 image ("data:image/...;base64," prefix allowed), or null when it is not base64. */
    public static InputStream base64ToInputStream(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        try {
            return new ByteArrayInputStream(Base64.decode(base64.substring(comma + 1), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
