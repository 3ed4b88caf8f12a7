// Stand-in for com.alipay.mobile.beehive.photo.data.PhotoContext: a photo pick in progress, found by its context
// index. Sending hands the selected photos to the pick's listener and then runs the given task.
package com.alipay.mobile.beehive.photo.data;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoContext {
    public interface PhotoSelectListener {
        void onPhotoSelected(List<PhotoItem> photos, int quality);
    }

    private static final Map<String, PhotoContext> CONTEXTS = new ConcurrentHashMap<String, PhotoContext>();
    public List<PhotoItem> selectedList;
    private final PhotoSelectListener listener;

    public PhotoContext(String index, PhotoSelectListener listener) {
        this.listener = listener;
        CONTEXTS.put(index, this);
    }

    public static PhotoContext get(String index) {
        return CONTEXTS.get(index);
    }

    public static void remove(String index) {
        CONTEXTS.remove(index);
    }

    public void sendSelectedPhoto(Activity activity, int position, int quality, Runnable done) {
        if (listener != null) {
            listener.onPhotoSelected(selectedList, quality);
        }
        if (done != null) {
            done.run();
        }
    }
}
