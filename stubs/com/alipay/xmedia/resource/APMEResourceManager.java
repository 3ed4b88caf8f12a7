// Stand-in for com.alipay.xmedia.resource.APMEResourceManager (xMedia effect resource loader): the effect resources
// are absent here, so every load reports failure (code -1, "not available").
package com.alipay.xmedia.resource;

public class APMEResourceManager {
    public interface APMEResourceLoadListener {
        void onLoaded(int resourceId, int code, String msg);
    }

    private static final APMEResourceManager INSTANCE = new APMEResourceManager();

    public static APMEResourceManager getInstance() {
        return INSTANCE;
    }

    public void loadById(int resourceId, APMEResourceLoadListener listener) {
        if (listener != null) {
            listener.onLoaded(resourceId, -1, "not available");
        }
    }
}
