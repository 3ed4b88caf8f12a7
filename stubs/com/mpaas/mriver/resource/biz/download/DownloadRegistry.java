// Stand-in for com.mpaas.mriver.resource.biz.download.DownloadRegistry (Mriver resources): the package URLs
// being downloaded; the stand-in container downloads no packages, so none is.
package com.mpaas.mriver.resource.biz.download;

public final class DownloadRegistry {
    private DownloadRegistry() {
    }

    public static boolean isDownloading(String url) {
        return false;
    }
}
