/*
 * Wraps one native RTC engine instance. The constructor creates the native engine, keeps its key
 * and starts a dedicated HandlerThread. Subscribe, unsubscribe, volume, surface and param calls
 * look up or record per-user state in a map keyed by stream key. They then post the matching
 * native call to that thread, so native work runs in post order off the caller's thread. release
 * drops one user and, when none remain, queues the native release and stops the thread; native
 * code reports back through onNativeEvent and onNativeError, which forward to the registered
 * listeners.
 */
package com.alipay.mediaflow.rtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.util.HashMap;
import java.util.Map;

public class MFRtcEngine {

    /**
     * The identity hash in the tag tells log lines from several engines apart.
     */
    private final String TAG = "[MFRtcEngineJ-" + this.hashCode() + "]";

    /**
     * Stream key to user state; subStream and release change it under the instance lock, while the
     * other methods only read it.
     */
    private HashMap<String, RtcUser> mUserMap = new HashMap<String, RtcUser>();

    /**
     * Key returned by native engine creation; every native call passes it to address this engine.
     */
    private String mKey;

    protected Handler mHandler;
    protected HandlerThread mThread;

    static {
        SysLoadLib.loadLibrariesForPlayer();
    }

    public MFRtcEngine() {
        // The native engine is created first because the worker thread's name uses its key.
        mKey = nativeCreateEngine();
        mThread = new HandlerThread("MFRtcEngine-" + mKey);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    /**
     * Acts as a reference count over users: while any key is still in the map it returns early, so
     * the native engine lives until the last user is released; removing an unknown key simply
     * falls through to the size check.
     */
    public synchronized void release(String key) {
        LogProxy.d(TAG, "release, key="+key);
        mUserMap.remove(key);

        if(mUserMap.size()>0) {
            return;
        }

        this.postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeRelease(mKey);
            }
        }, 0L);

        // quitSafely lets messages that are already due, including the zero-delay release just
        // posted, run before the looper stops; anything posted afterwards is not run.
        mThread.quitSafely();
    }

    public void sendPcmData(byte[] bytes, int useTime, int channelCount, int sampleRate, int audioFormat, int size) {

    }

    public void sendFrameData(byte[] bytes, int strideWidth, int rowPaddingWidth, Bundle bundle) {

    }

    public synchronized void subStream(String key, String url, Map<String, Object> params) {
        LogProxy.d(TAG, "SubStream, key="+key+", url="+url+", params="+params);
        RtcUser rtcUser = mUserMap.get(key);

        // A new key starts as pull-only, and an existing push-only user becomes pull-and-push; any
        // other role is kept as it is.
        if(rtcUser==null) {
            rtcUser = new RtcUser(key);
            rtcUser.role = RtcUser.Role.OnlyPull;
            mUserMap.put(key, rtcUser);
        }else if(rtcUser.role == RtcUser.Role.OnlyPush) {
            rtcUser.role = RtcUser.Role.PullAndPush;
        }

        // The URL is stored on the user and read only when the task runs, so if a second subStream
        // for the same key overwrites it first, both queued tasks send the newer URL.
        rtcUser.pullInfo.pullUrl = url;

        final RtcUser streamUser = rtcUser;
        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeSubStream(mKey, streamUser.key, streamUser.pullInfo.pullUrl, streamUser.pullInfo.params);
            }
        }, 0L);
    }

    public synchronized void unSubStream(String key) {
        LogProxy.d(TAG, "UnSubStream, key="+key);

        // The user stays in the map after unsubscribing; only release removes it.
        final RtcUser user = mUserMap.get(key);

        if(user==null) {
            return;
        }

        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeUnSubStream(mKey, user.key);
            }
        }, 0L);
    }

    public void setVolume(String key, final int volume) {
        LogProxy.d(TAG, "SetVolume, key="+key+", percent="+volume);

        // Unknown keys are ignored; the volume goes to native code as a generic message with the
        // fixed id 0x6c and the volume as its first argument.
        final RtcUser user = mUserMap.get(key);

        if(user==null) {
            return;
        }

        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeSendMessage(mKey, user.key, 0x6c, volume, 0, null);
            }
        }, 0L);
    }

    public void setSurfaceForUser(String key, Surface surface, int width, int height) {
        LogProxy.d(TAG, "[PlayTrack]setSurfaceForUser, surface="+surface+", width="+width+", height="+height);
        final RtcUser user = mUserMap.get(key);

        if(user==null) {
            return;
        }

        // Surface and size are stored on the user before posting and read back when the task runs,
        // so with overlapping calls the latest values are sent.
        user.pullInfo.surface = surface;
        user.pullInfo.surfaceWidth = width;
        user.pullInfo.surfaceHeight = height;

        this.postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeSetSurface(mKey, user.key, user.pullInfo.surface, user.pullInfo.surfaceWidth, user.pullInfo.surfaceHeight);
            }
        }, 0L);
    }

    public void pubStream(String key, String url, Map<String, Object> params) {
        LogProxy.d(TAG, "PubStream, url="+url+", params="+params);

    }

    public void unPubStream(String key, String url) {
        LogProxy.d(TAG, "UnPubStream, url="+url);
    }

    public void SetParams(String key, final int msgID, final long arg1, final long arg2, final String error) {
        final RtcUser user = mUserMap.get(key);
        // An unknown key still posts the native call, with an empty stream key.
        final String streamKey = user!=null?user.key:"";

        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, streamKey, msgID, arg1, arg2, error);
            }
        }, 0L);
    }

    public void onNativeEvent(final int what, final int arg1, final int arg2, String desc) {
        if(infoListener!=null) {
            infoListener.onInfo(what, arg1, arg2, desc);
        }
    }

    /**
     * Errors are always logged, even when no error listener is set.
     */
    public void onNativeError(int what, int arg1, int arg2, String desc) {
        LogProxy.e(TAG, "[PlayTrack]onNativeError, what="+what+", arg1="+arg1+", arg2="+arg2+", desc="+desc);

        if (errorListener != null) {
            errorListener.onError(what, arg1, arg2, desc);
        }
    }

    public void onNativeByteData(final int dateType, byte[] data, int measuredWidth, int measuredHeight, int format, int rotation, int flags, int index, long rtmpObsolute) {

    }

    /**
     * Drops the task silently when the handler or runnable is null or the delay, in milliseconds,
     * is negative.
     */
    public void postRunnableToWorkerThread(Runnable run, long delay) {
        if (mHandler == null || run == null || delay < 0) {
            return;
        }
        mHandler.postDelayed(run, delay);
    }

    public void removeRunnableFromWorkerThread(Runnable run) {
        // Removes only pending posts of this same Runnable instance, so callers must keep their
        // own reference to cancel a task.
        if (mHandler != null && run != null) {

            mHandler.removeCallbacks(run);
        }
    }

    public interface OnErrorListener {
        void onError(int what, int arg1, int arg2, String desc);
    }

    public interface OnInfoListener {
        void onInfo(int what, int arg1, int arg2, String desc);
    }

    /**
     * Plain fields read by the native callback methods; a listener set later misses events that
     * arrived before it.
     */
    protected OnErrorListener errorListener;
    protected OnInfoListener infoListener;

    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * native method
     */
    public native void nativePubStream(String rtcKey, String uri, String uid, String resolution);

    public native void nativeSubStream(String rtcKey, String uid, String url, String resolution);

    public native void nativeUnPubStream(String rtcKey, String uri);

    public native void nativeUnSubStream(String rtcKey, String uri);

    private native String nativeCreateEngine();

    private native void nativeRelease(String rtcKey);

    private native void nativeSetSurface(String rtcKey, String uid, Surface surface, int width, int height);

    private native void nativeSetParams(String rtcKey, String uid, int id, long arg1, long arg2, String error);

    private native void nativeSendFrame(String rtcKey, byte[] data, int strideWidth, int rowPaddingWidth, int pixelFormat, int rotation, int flags, long timestampUs, HashMap<String, Long> sei);

    private native void nativeSendMessage(String rtcKey, String uid, int id, long arg1, long arg2, String error);

    private native void nativeSendPcm(String rtcKey, byte[] data, int channel, int samplerate, long timestampMs, int bytesPerSample, int sampleNum, int sampleMark, int sampleScene);

}
