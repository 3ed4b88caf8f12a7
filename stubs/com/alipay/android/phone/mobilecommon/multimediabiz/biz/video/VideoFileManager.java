// Stand-in for com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoFileManager (mPaaS multimedia
// video files): makes new video ids and their .mp4 paths under the app's cache directory.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.video;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.UUID;

public class VideoFileManager {
    private static final VideoFileManager INSTANCE = new VideoFileManager();

    public static VideoFileManager getInstance() {
        return INSTANCE;
    }

    public String genVideoId(String seed) {
        return (seed == null ? "" : seed) + UUID.randomUUID().toString().replace("-", "");
    }

    public String generateVideoPath(String videoId) {
        File dir = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), "video");
        dir.mkdirs();
        return new File(dir, videoId + ".mp4").getAbsolutePath();
    }
}
