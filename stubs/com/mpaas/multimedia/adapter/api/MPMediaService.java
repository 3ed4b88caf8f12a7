// Stand-in for com.mpaas.multimedia.adapter.api.MPMediaService (mPaaS multimedia public API): base of the media
// facades, with their one-time init and the callbacks they report through.
package com.mpaas.multimedia.adapter.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mpaas.multimedia.adapter.api.file.MPFileRes;
import com.mpaas.multimedia.adapter.api.image.MPImageRes;

public abstract class MPMediaService {
    private static Context appContext;

    protected static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public interface MPFileDownloadCallback {
        void onStart(MPMediaTask task);

        void onProgress(MPMediaTask task, int progress);

        void onFinish(MPMediaTask task, MPFileRes res);

        void onError(MPMediaTask task, MPFileRes res);
    }

    public interface MPFileUploadCallback {
        void onStart(MPMediaTask task);

        void onProgress(MPMediaTask task, int progress);

        void onFinish(MPMediaTask task, MPFileRes res);

        void onError(MPMediaTask task, MPFileRes res);
    }

    public interface MPImageDownloadCallback {
        void onProcess(int progress);

        void onFinish(MPMediaTask task, MPImageRes res);

        void onError(MPMediaTask task, MPImageRes res);
    }

    public interface MPImageUploadCallback {
        void onCompress(Drawable drawable);

        void onStart(MPMediaTask task);

        void onProgress(MPMediaTask task, int progress);

        void onFinish(MPMediaTask task, MPImageRes res);

        void onError(MPMediaTask task, MPImageRes res);
    }
}
