// Stand-in for com.alipay.mobile.beehive.plugin.VideoApiSaver (beehive saveVideoToPhotosAlbum): copies a local
// or downloaded video into DCIM/video and tells the media scanner.
package com.alipay.mobile.beehive.plugin;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class VideoApiSaver {
    private volatile boolean released;

    public void release() {
        released = true;
    }

    /** Same replies as ImageApiSaver: error 2 for a bad filePath, 17 for a failed save, else success. */
    public boolean saveVideoApi(JSONObject params, Page page, final BridgeCallback callback) {
        released = false;
        final String filePath = JSONUtils.getString(params, "filePath");
        if (TextUtils.isEmpty(filePath) || filePath.contains("../")) {
            callback.sendJSONResponse(error(2));
            return true;
        }
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                final boolean ok = save(filePath);
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!released && callback != null) {
                            if (ok) {
                                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            } else {
                                callback.sendJSONResponse(error(17));
                            }
                        }
                    }
                });
            }
        });
        return true;
    }

    private static JSONObject error(int code) {
        JSONObject res = new JSONObject();
        res.put("message", "error");
        res.put("error", code);
        return res;
    }

    private static boolean save(String source) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/video/";
        String target = dir + System.currentTimeMillis() + ".mp4";
        try {
            InputStream in;
            if (source.startsWith("http://") || source.startsWith("https://") && !source.startsWith("https://resource/")) {
                in = new URL(source).openStream();
            } else {
                String path = PathToLocalUtil.decodeAbsPathIgnoreSuffix(source);
                if (path != null && path.startsWith("file://")) {
                    path = path.substring("file://".length());
                }
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    return false;
                }
                in = new FileInputStream(path);
            }
            new File(dir).mkdirs();
            try (InputStream is = in; OutputStream os = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
            MediaScannerConnection.scanFile(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                    new String[]{target}, new String[]{"video/*"}, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
