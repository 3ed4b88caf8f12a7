/*
 * Base for MediaCodec decoders and encoders. It stores the configuration, tracks the lifecycle in
 * codecState, and wraps start, stop, flush and release with state checks and error reports to
 * IStatusListener. configureDecode blocks until setSurface supplies an output surface, or until
 * stop or release wakes it, then hands off to realConfigureDecode. configureEncode hands off to
 * realConfigureEncode without waiting. Both real* hooks return -1 here, and start works only once
 * codec has been created and codecState moved off Uninitialized, which this class never does
 * itself.
 */
package com.alipay.mediaflow.codecs;

import android.media.MediaCodec;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;

public abstract class MFBaseHWDec {
    private static final String TAG = "MFBaseHWDec";

    /**
     * Color format codes for configureEncode; this class only stores the value in configColorFmt
     * and forwards it.
     */
    public static final int COLOR_FORMAT_YUV420P = 0;
    public static final int COLOR_FORMAT_NV21 = 1;
    public static final int COLOR_FORMAT_NV12 = 2;
    public static final int COLOR_FORMAT_FROM_SURFACE = 3;
    public static final int COLOR_FORMAT_UNKNOWN = -1;

    /**
     * In this class only onRuntimeFailed is called, with code 17004, on start, stop and flush
     * failures.
     */
    public interface IStatusListener {
        void onInitFailed(int errorCode, String errorMsg);

        // 运行期间出错
        void onRuntimeFailed(int errorCode, String errorMsg);

        void onCodecConfigure(String info);
    }

    /**
     * Code here sets Started, Stopped and Released; Uninitialized is the starting value and
     * Configured is never assigned here.
     */
    public static enum CodecState {
        Uninitialized,
        Configured,
        Started,
        Stopped,
        Released
    };

    protected MediaCodec codec;
    protected IStatusListener statusListener;

    protected String mimeType;
    protected byte[] csd0Info;
    protected int adaptiveInfo;
    protected int configWidth;
    protected int configHeight;
    protected float fpsInfo;
    protected int configFps;
    protected int configBps;
    protected int configColorFmt;
    protected Surface videoSurface = null;

    //codec stats
    protected int inputPktCount = 0;
    protected int outputFrameCount = 0;

    /**
     * Guards the surface wait in configureDecode; setSurface, stop and release all notify it.
     */
    protected Object surfaceLock = new Object();
    private long waitForSurfaceCost = 0;

    protected CodecState codecState = CodecState.Uninitialized;

    public void setStatusListener(IStatusListener l){
        statusListener = l;
    }

    public int configureDecode(String mime, byte[] csd0, int adaptive, int width, int height, float fps, int angle){
        LogProxy.e(TAG, "configureDecode, mime=" + mime + ", adapative=" + adaptive + ", width=" + width
                 + ", height=" + height + ", fps=" + fps + ", angle=" + angle);

        mimeType = mime;
        csd0Info = csd0;
        adaptiveInfo = adaptive;
        configWidth = width;
        configHeight = height;
        fpsInfo = fps;

        // Without a surface the caller blocks; if it is woken and still has no surface, for
        // example after stop or release, it returns -1.
        if (videoSurface == null) {
            LogProxy.e(TAG, "configureVideo, surface is null, wait for surface!");
            long currentTime1 = System.currentTimeMillis();

            synchronized (surfaceLock) {
                try {
                    // An untimed wait: if no notify ever comes, this thread hangs. A surface,
                    // stop or release that came before the wait begins is seen by the check
                    // under the lock.
                    if (videoSurface == null && codecState != CodecState.Stopped
                            && codecState != CodecState.Released) {
                        surfaceLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if(videoSurface == null) {
                LogProxy.e(TAG, "configureVideo, surface is still null, configure error!!");

                return -1;
            }

            // Set only when a wait happened; stop and release reset it to 0.
            waitForSurfaceCost = System.currentTimeMillis() - currentTime1;
            LogProxy.e(TAG, "configureVideo, wait for surface finished, waitForSurfaceCost=" + waitForSurfaceCost);
        }

        // A stop that came before or during the wait cancels configuration even when a surface is
        // now present.
        if(codecState == CodecState.Stopped) {
            LogProxy.e(TAG, "configureVideo, already stopped , return -1");

            return -1;
        }

        long currentTime = System.currentTimeMillis();
        int ret = realConfigureDecode(mime, csd0, adaptive, width, height, fps, angle);
        LogProxy.e(TAG, "configureDecode, used " + (System.currentTimeMillis() - currentTime) + " ms");

        return ret;
    }

    public int realConfigureDecode(String mime, byte[] csd0, int adaptive, int width, int height, float fps, int angle){
        return -1;
    }

    public int configureEncode(String mime, int w, int h, int fps, int bps, int colorFormat, int iFrameInterval, Object extra) {
        LogProxy.e(TAG, "configureEncode, mime=" + mime + ", width=" + w + ", height=" + h + ", fps=" + fps
                 + ", bps=" + bps + ", colorFormat=" + colorFormat + ", iFrameInterval=" + iFrameInterval);

        mimeType = mime;
        configWidth = w;
        configHeight= h;
        configFps = fps;
        configBps = bps;
        configColorFmt = colorFormat;

        long currentTime = System.currentTimeMillis();
        int ret = realConfigureEncode(mime, w, h, fps, bps, colorFormat, iFrameInterval, extra);
        LogProxy.e(TAG, "configureEncode, used " + (System.currentTimeMillis() - currentTime) + " ms");

        return ret;
    }

    public int realConfigureEncode(String mime, int w, int h, int fps, int bps, int colorFormat, int iFrameInterval, Object extra){
        return -1;
    }

    /**
     * A null surface is stored too and still wakes the waiter, which then finds no surface and
     * returns -1.
     */
    public int setSurface(Surface surface) {
        LogProxy.e(TAG, "[PlayTrack]setVideoSurface() surface:" + surface);

        videoSurface = surface;
        surfaceLockNotify();

        return 0;
    }

    public void surfaceLockNotify() {
        synchronized (surfaceLock) {
            surfaceLock.notifyAll();
        }
    }

    public String getMimeType(){
        return mimeType;
    }

    public long getWaitForSurfaceCost(){
        return waitForSurfaceCost;
    }

    public boolean isRunning(){
        return codecState == CodecState.Started;
    }

    public int getConfigWidth(){ return configWidth;}

    public int getConfigHeight(){return configHeight;}

    /**
     * Allowed in any state except Uninitialized and Released, so a stopped codec can be started
     * again. If codec.start throws, codecState is left unchanged and runtime error 17004 is
     * reported.
     */
    public int start(){
        LogProxy.e(TAG, "start()");

        if(codec == null || codecState == CodecState.Uninitialized || codecState == CodecState.Released){
            LogProxy.e(TAG, "start, codec is null or not Configured! start failed!");
            return -1;
        }

        try {
            codec.start();
        }
        catch (Exception e){
            LogProxy.e(TAG, "codec start exception:" + e);

            if(statusListener != null){
                String errorMsg = "codec.start failed, e=" + e.getClass().getName();
                statusListener.onRuntimeFailed(17004, errorMsg);
            }
            return -1;
        }

        codecState = CodecState.Started;

        return 0;
    }

    /**
     * The state is set to Stopped and the waiter woken before codec.stop, so a configureDecode
     * blocked on the surface gives up, and the state stays Stopped even if codec.stop throws.
     */
    public int stop(){
        LogProxy.e(TAG, "stop()");

        if(codec == null || codecState != CodecState.Started) {
            LogProxy.e(TAG, "stop, codec is null or not Started! stop failed!");
            return -1;
        }

        codecState = CodecState.Stopped;
        waitForSurfaceCost = 0;
        surfaceLockNotify();

        try {
            codec.stop();
        } catch (Exception e) {
            LogProxy.e(TAG, "codec stop exception:" + e);

            if(statusListener != null){
                String errorMsg = "codec.stop failed, e=" + e.getClass().getName();
                statusListener.onRuntimeFailed(17004, errorMsg);
            }

            return -1;
        }
        return 0;
    }

    /**
     * Marks Released and wakes any waiter before touching codec, so it also ends a surface wait
     * when no codec exists. It returns -1 only for a null codec and returns 0 even if
     * codec.release threw; in that case codec keeps its reference.
     */
    public int release(){
        LogProxy.e(TAG, "release()");

        codecState = CodecState.Released;
        waitForSurfaceCost = 0;
        surfaceLockNotify();

        try {
            if(codec == null) return -1;

            codec.release();
            codec = null;
        } catch (Throwable t) {
            LogProxy.e(TAG, t);
        }
        return 0;
    }

    /**
     * Uses the same state check as start; a flush failure is also reported as runtime error 17004.
     */
    public int flush(){
        LogProxy.e(TAG, "flush()");

        if(codec == null || codecState == CodecState.Uninitialized || codecState == CodecState.Released){
            LogProxy.e(TAG, "codec is null or not Started! flush failed!");
            return -1;
        }

        try {
            codec.flush();
        }
        catch (Exception e){
            if(statusListener != null){
                String errorMsg = "codec.flush failed, e=" + e.getClass().getName();
                statusListener.onRuntimeFailed(17004, errorMsg);
            }

            LogProxy.e(TAG, "codec flush exception:" + e);
            return -1;
        }

        return 0;
    }
}
