// Stand-in for com.alipay.mobile.beehive.video.utils.BeeImageLoader (beehive video): video frames and posters.
// Local files and URLs go to android's MediaMetadataRetriever; Youku UPS and jungle ids are not available here.
package com.alipay.mobile.beehive.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.util.HashMap;

public class BeeImageLoader {
    public interface ILoadListener {
        void onSuccess(String url, Bitmap bitmap);

        void onFailed(int code, Exception e);
    }

    private final String bizId;

    public BeeImageLoader(String bizId) {
        this.bizId = bizId;
    }

    /** An image file is decoded; anything else gives its first video frame. isImage forces image decoding. */
    public void loadBitmapFromUrlOrLocalPath(String url, ILoadListener listener, boolean isImage) {
        Bitmap bitmap = null;
        Exception error = null;
        try {
            if (isImage) {
                bitmap = BitmapFactory.decodeFile(url);
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (url.startsWith("http")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                    bitmap = retriever.getFrameAtTime(0);
                } finally {
                    retriever.release();
                }
            }
        } catch (Exception e) {
            error = e;
        }
        if (listener != null) {
            if (bitmap != null) {
                listener.onSuccess(url, bitmap);
            } else {
                listener.onFailed(-1, error != null ? error : new Exception("no frame from " + url));
            }
        }
    }

    public void loadBitmapFromUrlOrLocalPath(String url, ILoadListener listener) {
        loadBitmapFromUrlOrLocalPath(url, listener, false);
    }

    /** Jungle (mPaaS file service) ids are not available here: always fails. */
    public void loadFrameFromJungleId(String id, ILoadListener listener) {
        if (listener != null) {
            listener.onFailed(-1, new Exception("jungle id frames not available"));
        }
    }

    /** Youku UPS is not available here: always fails. */
    public void loadFrameFromUps(Context context, String vid, String userId, ILoadListener listener) {
        if (listener != null) {
            listener.onFailed(-1, new Exception("UPS not available"));
        }
    }

    /** Shows the default drawable; local-id frames are not available here. */
    public void loadFrameFromLocalId(ImageView view, String localId, Drawable defaultDrawable) {
        if (view != null && defaultDrawable != null) {
            view.setImageDrawable(defaultDrawable);
        }
    }
}
