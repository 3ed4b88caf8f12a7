// Stand-in for com.alibaba.ariver.commonability.map.app.core.ResourceLoader (mini-program embedded map): loads
// an image of the mini program (file path or URL) off the main thread and answers on the main thread; null when
// it cannot be read.
package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.zebra.ZebraLoader;

import java.io.InputStream;
import java.net.URL;

public class ResourceLoader {
    public void loadImage(final String url, final ZebraLoader.OnLoadImageCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onComplete(null);
            return;
        }
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        try (InputStream in = new URL(url).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                } catch (Throwable t) {
                    RVLogger.e("RVEmbedMapView", t);
                }
                final Bitmap result = bitmap;
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(result);
                    }
                });
            }
        });
    }
}
