/*
 * Drives a native media graph engine from Java. The constructor creates a native engine, whose
 * returned key identifies it in every later native call, starts a dedicated HandlerThread, parses
 * the JSON graph description and registers its nodes and pipes natively before building the graph.
 * Control calls (start, pause, resume, stop, setParams, sendMsg, doAction) are posted to that
 * worker thread, so they run one at a time in call order. release drops pending work, posts the
 * native release and quits the thread. Native code calls back into the onNative methods, which
 * forward to the optional listeners on the calling thread.
 */
package com.alipay.mediaflow.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mediaflow.framework.base.NativeParam;
import com.alipay.mediaflow.framework.graph.MFGraph;
import com.alipay.mediaflow.framework.graph.MFJsonAnalysis;
import com.alipay.mediaflow.framework.graph.MFNode;
import com.alipay.mediaflow.framework.graph.MFPipe;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

public class MFCommonEngine {
    private static final String TAG = "MFCommonEngine";

    /**
     * Null when the JSON fails to parse; the engine and worker thread still exist, but no nodes or
     * pipes are registered.
     */
    protected MFGraph mGraph;
    /**
     * An empty or null key makes start, pause, resume, stop and release return at once; setParams,
     * sendMsg and doAction post their calls without this check.
     */
    protected String mKey;
    /**
     * Bound to the main looper and used only by runOnUIThread.
     */
    protected Handler mMainLoopHandler = new Handler(Looper.getMainLooper());
    protected IEventListener mEventListener;
    protected IErrorListener mErrorListener;
    protected IDataListener mDataListener;
    /**
     * Every native control call is posted here, so those calls never overlap and keep the order in
     * which they were made.
     */
    protected Handler mWorkerHandler;
    private HandlerThread mHandlerThread;

    private native String nativeCreateEngine();

    private native int nativeReleaseEngine(String key);

    private native int nativeCreatePipe(String key, String desc, String inNodeName, String outNodeName, Object anyObj);

    private native int nativeCreateNode(String key, String desc, String inPipeNames, String outPipeNames, Object anyObj);

    private native int nativeSetParams(String key, String nodeName, int what, long arg1, long arg2, String extParam, Object object);

    private native int nativeSendMsg(String key, String nodeName, int what, long arg1, long arg2, String extParam, Object object);

    private native int nativeBuildGraph(String key);

    private native int nativeClearGraph(String key);

    private native int nativeStartEngine(String key);

    private native int nativePauseEngine(String key);

    private native int nativeResumeEngine(String key);

    private native int nativeStopEngine(String key);

    private native int nativeDoAction(String key, int what, String arg1, String arg2, Object object);

    /**
     * The key is obtained first because the thread name and graph registration use it; getLooper
     * waits until the started thread has its looper, so the handler is valid at once.
     */
    public MFCommonEngine(String json) {
        mKey = nativeCreateEngine();
        mHandlerThread = new HandlerThread("MFCommonEngine-" + mKey);
        mHandlerThread.start();
        mWorkerHandler = new Handler(mHandlerThread.getLooper());
        mGraph = MFJsonAnalysis.parse(json);
        if (mGraph == null) {
            LogProxy.e(TAG, "Error in createEngine, graphJson=" + json);
        }
        // Graph registration runs on the constructing thread, not the worker, and has finished
        // before the constructor returns.
        initGraph(mGraph);
    }

    public MFGraph getGraph() {
        return mGraph;
    }

    /**
     * Each overload packs its arguments into a NativeParam and goes through the private setParams,
     * so all of them are queued on the worker thread.
     */
    public void setParams(final String nodeName, final int what, final long arg1, final long arg2) {
        setParams(new NativeParam(nodeName, what, arg1, arg2));
    }

    public void setParams(final String nodeName, final int what, final String extParam) {
        setParams(new NativeParam(nodeName, what, extParam));
    }

    public void setParams(final String nodeName, final int what, final Object object) {
        setParams(new NativeParam(nodeName, what, object));
    }

    public void setParams(final String nodeName, final int what, final long arg1, final long arg2, final String extParam) {
        setParams(new NativeParam(nodeName, what, arg1, arg2, extParam));
    }

    public void setParams(final String nodeName, final int what, final long arg1, final long arg2, final Object object) {
        // An empty string stands in for the extension parameter so this call can reach the
        // six-argument NativeParam constructor.
        setParams(new NativeParam(nodeName, what, arg1, arg2, "", object));
    }

    public void setParams(final String nodeName, final int what, final long arg1, final long arg2, final String extParam, final Object object) {
        setParams(new NativeParam(nodeName, what, arg1, arg2, extParam, object));
    }

    /**
     * Queued like setParams but delivered through the native message entry instead of the
     * parameter entry.
     */
    public void sendMsg(final String nodeName, final int what, final long arg1, final long arg2, final Object object) {
        sendMsgToNative(new NativeParam(nodeName, what, arg1, arg2, "", object));
    }

    public void start() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }

        // Returns right away; the native start runs later on the worker, after any calls queued
        // earlier.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeStartEngine(mKey);
            }
        });
    }

    public void pause() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }

        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativePauseEngine(mKey);
            }
        });
    }

    public void resume() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }

        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeResumeEngine(mKey);
            }
        });
    }

    public void stop() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }

        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeStopEngine(mKey);
            }
        });
    }

    public void release() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        // Any work still queued is dropped, so posted start, stop or setParams calls that have not
        // run yet are discarded. Native release then runs on the worker thread, after any task
        // already running there.
        mWorkerHandler.removeCallbacksAndMessages(null);
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeReleaseEngine(mKey);
            }
        });
        // quitSafely still lets the release posted just above run before the looper stops; posts
        // made after that are not run.
        mHandlerThread.quitSafely();
    }

    /**
     * The arguments are captured by the posted task and read only when it runs on the worker.
     */
    public void doAction(final int what, final String arg1, final String arg2, final Object obj) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeDoAction(mKey, what, arg1, arg2, obj);
            }
        });
    }

    public void setOnEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    public void setOnErrorListener(IErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnDataListener(IDataListener listener) {
        mDataListener = listener;
    }

    // Listener指的是native层调用java层的接口
    public interface IEventListener {
        void onEvent(int what, int arg1, int arg2, String desc);
    }

    public interface IErrorListener {
        void onError(int what, int arg1, int arg2, String desc);
    }

    public interface IDataListener {
        void onVideoRawData(byte[] data, int width, int height);
    }

    /**
     * The NativeParam is built on the caller's thread and its fields are read on the worker when
     * the task runs.
     */
    private void setParams(final NativeParam param) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, param.nodeName, param.what, param.arg1, param.arg2, param.extParam, param.object);
            }
        });
    }

    private void sendMsgToNative(final NativeParam param) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSendMsg(mKey, param.nodeName, param.what, param.arg1, param.arg2, param.extParam, param.object);
            }
        });
    }

    /**************************** Listener回调接口设计时，要考虑回调线程，是否要切回主线程 ****************************/
    // UI线程，用于把回调切到主线程
    private void runOnUIThread(Runnable r) {
        // Runs the task immediately when already on the main thread, otherwise queues it on the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainLoopHandler.post(r);
        }
    }

    private void initGraph(final MFGraph graph) {
        if (graph == null) {
            return;
        }
        // Each node is created natively before its pipes, and nativeBuildGraph runs once, after
        // every node and pipe has been registered.
        for (MFNode node : graph.getAllNodes()) {
            nativeCreateNode(mKey, node.getDesc(), node.getInPipeNames(), node.getOutPipeNames(), node.getExtra());
            for (MFPipe pipe : node.getAllPipes()) {
                nativeCreatePipe(mKey, pipe.getDesc(), pipe.getInNodeName(), pipe.getOutNodeName(), pipe.getExtra());
            }
        }
        nativeBuildGraph(mKey);
    }

    /**
     * Invoked from native code; the listener is called directly on that thread, not switched to
     * the main thread.
     */
    public void onNativeEvent(int what, int arg1, int arg2, String desc) {
        LogProxy.e(TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
        if (mEventListener != null) {
            mEventListener.onEvent(what, arg1, arg2, desc);
        }
    }

    public void onNativeError(int what, int arg1, int arg2, String desc) {
        LogProxy.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
        if (mErrorListener != null) {
            mErrorListener.onError(what, arg1, arg2, desc);
        }
    }

    /**
     * Only the frame bytes and their width and height reach the listener; the other values are
     * used at most in the log line.
     */
    public void onNativeByteData(int what, byte[] data, int dataLen, int frameWidth,
                                 int frameHeight, int orientation, int isEncode, int timeStamp, long pts) {
        LogProxy.e(TAG, "onNativeByteData, type=" + what + ", size=" + dataLen + ", width=" + frameWidth + ", height=" + frameHeight);
        // TODO 加上MFFrame对象，保留帧的所有
        // 110: raw video frame
        if (what == 110) {
            if (mDataListener != null) {
                mDataListener.onVideoRawData(data, frameWidth, frameHeight);
            }
        }
    }

    static {
        // Loaded when the class is initialized, so the native library is in place before any
        // constructor calls nativeCreateEngine.
        SysLoadLib.loadLibraries();
    }
}
