// Stand-in for com.alipay.mediaflow.IVPreviewPlayer (MediaFlow preview player base).
package com.alipay.mediaflow;

import android.view.Surface;

public abstract class IVPreviewPlayer {
    public abstract void setParams(String url, boolean autoPlay);
    public abstract void setSurface(Surface surface, int width, int height);
    public abstract void setLooping(boolean isLooping);
    public abstract void startPreview();
    public abstract void stopPreview();
    public abstract void pausePreview();
    public abstract void resumePreview();
    public abstract void release();

    public void setLoopCount(int loopCount) {
    }
}
