// Stand-in for com.alipay.mobile.beehive.ykplayer.adapter.StorageManagerAdapter: the video cache folder, "videos"
// in the app's cache folder.
package com.alipay.mobile.beehive.ykplayer.adapter;

import java.io.File;

public class StorageManagerAdapter {
    public static File getVideosCacheDir() {
        File dir = new File(ApplicationAdapter.getApplicationContext().getCacheDir(), "videos");
        dir.mkdirs();
        return dir;
    }
}
