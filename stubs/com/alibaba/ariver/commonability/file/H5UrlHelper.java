// Stand-in for com.alibaba.ariver.commonability.file.H5UrlHelper (mini-program file ability): URL parsing.
package com.alibaba.ariver.commonability.file;

import android.net.Uri;

public final class H5UrlHelper {
    private H5UrlHelper() {
    }

    /** The parsed URL, or null when url is empty or cannot be parsed. */
    public static Uri parseUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
