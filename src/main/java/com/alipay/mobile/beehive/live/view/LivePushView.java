/*
 * Wraps a camera view made by the multimedia video service into a live-push widget. The setters
 * store the push URL, quality, orientation, facing, mute, focus and beauty settings, and
 * initCameraView reads them when it builds the camera view and adds it as this layout's only
 * child. startPreview and start build the view when it is needed. start then either begins
 * recording at once or, if the camera has not yet reported onPrepared, sets a pending flag under a
 * shared lock, and the onPrepared callback acts on that flag. One record listener turns the view's
 * error codes into ILiveErrorListener calls and its prepare, start, finish, cancel and info events
 * into LIVE_STATE values for the IStateChangedListener.
 */
package com.alipay.mobile.beehive.live.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * 推流视频控件
 */
public class LivePushView extends FrameLayout {

    private static String TAG = "LivePushView";

    /**
     * setPushUrl sets this to the current time in milliseconds as a decimal string, so each new
     * push URL gets a new id. It is passed with pushUrl to the view whenever recording starts or
     * resumes.
     */
    private String liveId;
    private String pushUrl;
    /**
     * Read only in initCameraView: 0 gives landscape video and any other value gives portrait. A
     * change made after the view exists has no effect until the view is rebuilt.
     */
    private int orientation;
    /**
     * Last requested mute state. The view only offers a toggle, so setMute and initCameraView use
     * this field to decide whether a toggle is needed.
     */
    private boolean mute = false;
    private boolean autoFocus = true;

    private SightCameraView cameraView;
    /**
     * Camera handle used by toggleTorch. onPrepared fills it, and switchCamera replaces it with
     * whatever the view returns.
     */
    private Camera camera;
    private int resolution;
    private Context context;

    /**
     * Becomes true at the end of initCameraView and false again in stop, so the next start or
     * startPreview builds a new camera view.
     */
    private boolean initialized = false;
    /**
     * prepared and startPending are read and written together under lock. prepared turns true in
     * onPrepared, and startPending marks a start request made before that.
     */
    private boolean prepared = false;
    private boolean startPending = false;
    private Object lock = new Object();

    /**
     * Starts as front. setCameraFacing and switchCamera change it, and onPrepared overwrites it
     * with the facing the opened camera reports.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * 0 means torch off and 1 means torch on; only toggleTorch changes it.
     */
    private int torchState = 0;
    /**
     * Default beauty level of 60, kept here so initCameraView can apply whatever value was set
     * before the view existed.
     */
    private int beautyValue = 60;

    private LivePushView.IStateChangedListener stateListener;
    private LivePushView.ILiveErrorListener errorListener;

    /**
     * 直播状态
     */
    public enum LIVE_STATE {
        STATE_RETRY_START(0),//重试中
        STATE_RETRY_END(1),//重试完毕
        STATE_NET_CONGESTION_START(2),//网络拥堵
        STATE_NET_CONGESTION_END(3),//网络拥堵结束
        STATE_START(4),//直播开始
        STATE_FINISH(5),//直播结束
        STATE_CANCEL(6),//直播取消
        STATE_CAMERA_OPEN(7),//摄像初始化成功
        STATE_MIC_OPEN(8), //mic初始化成功
        STATE_PREPARED(9),//camera的onPrepared回调
        Unknown(Integer.MAX_VALUE);

        private LIVE_STATE(int code) {
            this.code = code;
        }
        private int code;
    }

    /**
     * 设置状态改变监听器
     *
     * @param listener
     */
    public void setOnStateChangedListener(IStateChangedListener listener) {
        this.stateListener = listener;
    }

    /**
     * 错误监听
     */
    public interface ILiveErrorListener {
        /**
         * 打开摄像头失败时
         */
        void onCameraFailure();

        /**
         * 打开麦克风失败时
         */
        void onAudioFailure();

        /**
         * 不支持某项功能时
         */
        void onUnsupportedError();

        /**
         * 服务器端错误
         */
        void onServerFailure();

        /**
         * 录制失败时回调
         */
        void onRecorderFailure();

        /**
         * 其他特殊情况
         */
        void onUnknownError();
    }

    public void setOnLiveErrorListener(ILiveErrorListener listener) {
        this.errorListener = listener;
    }

    public interface INetStatusListener {
    }

    public void setOnNetStatusListener(INetStatusListener listener) {
    }

    public LivePushView(Context context) {
        super(context);
        this.context = context;
    }

    public LivePushView(Context context, Object serviceParam){
        super(context);
        this.context = context;
        this.serviceParam = serviceParam;
    }

    public LivePushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LivePushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 设置推流URL
     *
     * @param pushUrl
     */
    public void setPushUrl(String pushUrl) {
        this.liveId = System.currentTimeMillis() + "";
        this.pushUrl = pushUrl;
    }

    /**
     * 设置推流视频质量
     *
     * @param resolution
     */
    public void setLiveResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * 设置是否在推流过程中禁音。
     *
     * @param mute true 是，false否 将禁音。
     */
    public void setMute(boolean mute) {
        // The XOR is true only when the requested value differs from the stored one, so two
        // setMute(true) calls toggle the view once.
        if (cameraView != null && (this.mute ^ mute)) {
            // Skipped while no camera view exists yet; initCameraView applies the stored value.
            cameraView.switchMute();
        }
        this.mute = mute;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setCameraEnable(boolean enable) {
    }

    /**
     * 设置美颜程度
     *
     * @param beauty
     */
    public void setBeautyValue(int beauty) {
        LogUtils.a(TAG, "setBeautyValue, beauty=" + beauty);
        // Applied at once only when the view exists and reports live beauty support. The value is
        // stored either way and pushed again in initCameraView.
        if(cameraView != null && cameraView.isSupportLiveBeauty()) {
            cameraView.setBeautyValue(beauty);
        }
        beautyValue = beauty;
    }

    /**
     * @param orientation 视频方向，0横屏 1竖屏
     */
    public void setLiveOrientation(int orientation) {
        LogUtils.a(TAG, "setLiveOrientation, orientation=" + orientation);
        this.orientation = orientation;
    }

    /**
     * 开始camera预览
     */
    public void startPreview() {
        if(!initialized) {
            initCameraView();
        }
        // Clearing the flag cancels any start that is still waiting for onPrepared, so after a
        // preview request the prepare callback does not begin recording.
        startPending = false;
    }

    /**
     * 开始直播
     */
    public void start() {
        if(!initialized) {
            initCameraView();
        }

        // The check and the flag change share the lock with onPrepared. A prepare arriving at the
        // same moment either sees the pending flag and starts the record itself, or has already
        // set prepared and leaves the start to this method.
        synchronized (lock) {
            if(prepared) {
                startPending = false;
            } else {
                startPending = true;
            }
        }

        if(!startPending) {
            startLiveRecord();
        }
    }

    /**
     * Shared by start and onPrepared; it does nothing before a camera view exists.
     */
    private void startLiveRecord() {
        if (cameraView != null) {
            cameraView.setLive(liveId, pushUrl);
            cameraView.startRecord();
        }
    }

    /**
     * 停止直播
     */
    public void stop() {
        if(cameraView != null) {
            cameraView.stopRecord();
            initialized = false;
        }
    }

    /**
     * 暂停直播
     */
    public void pause() {
        if(cameraView != null) {
            cameraView.pauseLiveRecord();
        }
    }

    /**
     * 重新直播
     */
    public void resume() {
        if(cameraView != null) {
            // The id and URL are sent again before the retry, so a URL set through setPushUrl
            // after start is the one used when recording resumes.
            cameraView.setLive(liveId, pushUrl);
            cameraView.retryLiveRecord();
        }
    }

    /**
     * 切换前后置摄像头
     */
    public void switchCamera() {
        if (cameraView != null) {
            // Each call flips the stored facing between front and back on the assumption that the
            // view switched. onPrepared later corrects it from the camera's own info.
            camera = cameraView.switchCamera();
            if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }
    }

    /**
     * 打开或关闭摄像头闪光灯, 前置摄像头不做处理
     */
    public void toggleTorch() {
        // On the front camera it returns before torchState changes, so the stored state follows
        // only the back camera's flash.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }

        // abs(1 - x) flips between the two states: 0 gives 1 and 1 gives 0.
        torchState = Math.abs(1 - torchState);
        // Any exception from reading or writing the camera parameters is caught and logged, so a
        // failed torch change does not reach the caller.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(torchState == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            LogUtils.a(TAG, "switch flash fail", e);
        }

    }

    /**
     * 设置前后置摄像头，0前置 1后置
     */
    public void setCameraFacing(int facing) {
        // Values other than 0 and 1 are ignored. The facing is read only when initCameraView
        // builds the view.
        if (facing == 0) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else if (facing == 1) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    private void initCameraView() {
        // prepared goes back to false because the new view sends its own onPrepared; a start
        // issued before that is deferred.
        prepared = false;
        LogUtils.a(TAG, "init");
        MultimediaVideoService videoService = (MultimediaVideoService) H5Utils.getExtServiceByInterface(MultimediaVideoService.class.getName());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        CameraParams _cameraParams = new CameraParams();
        _cameraParams.bZoomEnable = false;
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            _cameraParams.setDefaultCameraFront(false);
        } else {
            _cameraParams.setDefaultCameraFront(true);
        }
        _cameraParams.recordType = 1;
        if (orientation == 0) {
            _cameraParams.mLandscapeVideo = true;
        } else {
            _cameraParams.mLandscapeVideo = false;
        }
        if (!isBeautySupported()) {
            _cameraParams.enableBeauty(false);
        } else {
            _cameraParams.enableBeauty(true);
        }
        _cameraParams.autoFucus = autoFocus;
        // serviceParam is set only by the two-argument constructor and is null for the other
        // constructors.
        cameraView = videoService.createCameraView(serviceParam, context, _cameraParams);
        VideoRecordParams recordParams = new VideoRecordParams();
        recordParams.recordResolution = resolution;
        cameraView.setRecordParamas(recordParams);
        cameraView.setRetryParam(2 * 1000, 2);

        if (isBeautySupported()) {
            LogUtils.a(TAG, "init, set beauty, peautyPercent=" + beautyValue);
            cameraView.setBeautyValue(beautyValue);
        } else {
            cameraView.setBeautyValue(-1);
        }
        // A mute set before the view existed is applied now.
        if (mute) {
            cameraView.switchMute();
        }

        cameraView.setOnRecordListener(recordListener);

        cameraView.setLayoutParams(params);
        // Removing earlier children means a rebuild after stop replaces the old camera view
        // instead of stacking a second one.
        removeAllViews();
        addView(cameraView, 0, params);

        initialized = true;
        LogUtils.a(TAG, "init finished");
    }

    private Object serviceParam;

    /**
     * The same listener instance is registered on every camera view this widget builds. Its
     * callbacks notify whichever listeners are set at the time they fire.
     */
    private SightCameraView.OnRecordListener recordListener = new SightCameraView.OnRecordListener() {
        @Override
        public void onError(APVideoRecordRsp rsp) {
            LogUtils.c(TAG, "onError, code=" + rsp.mRspCode);
            // Codes map to error callbacks: 8 to recorder, 100 to camera, 200 to unsupported, 300
            // to server, 1 to 6 to audio, and anything else to unknown. For example, code 4
            // reaches onAudioFailure.
            switch (rsp.mRspCode) {

                case 8:
                    if(errorListener != null) {
                        errorListener.onRecorderFailure();
                    }
                    break;

                case 100:
                    if(errorListener != null) {
                        errorListener.onCameraFailure();
                    }
                    break;

                case 200:
                    if (errorListener != null) {
                        errorListener.onUnsupportedError();
                    }
                    break;

                case 300:
                    if(errorListener != null) {
                        errorListener.onServerFailure();
                    }
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (errorListener != null) {
                        errorListener.onAudioFailure();
                    }
                    break;

                default: //其他未知错误
                    if(errorListener != null) {
                        errorListener.onUnknownError();
                    }
                    break;
            }
        }

        @Override
        public void onStart() {
            if(stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_START);
            }
        }

        @Override
        public void onPrepared(APVideoRecordRsp rsp) {
            LogUtils.b(TAG, "Camera onPrepared");
            // Stores the opened camera and looks up its real facing by id, so cameraFacing matches
            // the camera the view actually opened.
            camera = rsp.mCamera;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraView.getCameraId(), info);
            cameraFacing = info.facing;
            // Setting prepared and checking startPending in one locked block pairs with start(): a
            // start that came before the prepare runs here, on the callback's thread.
            synchronized (lock) {
                prepared = true;
                if(startPending) {
                    startLiveRecord();
                }
            }

            if (stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_PREPARED);
            }
        }

        @Override
        public void onCancel() {
            if (stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_CANCEL);
            }
        }

        @Override
        public void onFinish(APVideoRecordRsp rsp) {
            if (stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_FINISH);
            }
        }

        @Override
        public void onInfo(int what, Bundle extraInfo) {
            LogUtils.b(TAG, "owner，onInfo code " + what + " extra " + extraInfo);
            // Only codes 7001, 7002, 7101, 7102, 7201 and 7202 become state changes; any other
            // code is only logged.
            if (what == 7001) {
                // 网络断开，正在重试
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_START);
                }
            } else if (what == 7002) {
                // 已重新连接
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_END);
                }
            } else if (what == 7101) {
                LogUtils.c(TAG, "network congestion start~~~~~~~~~~");
                // 网络拥堵开始
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_START);
                }
            } else if (what == 7102) {
                LogUtils.c(TAG, "network congestion end~~~~~~~~~~");
                // 网络拥堵结束
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_END);
                }
            } else if (what == 7201) {
                LogUtils.c(TAG, "network congestion end~~~~~~~~~~");
                // 摄像头已经打开
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_CAMERA_OPEN);
                }
            } else if (what == 7202) {
                LogUtils.c(TAG, "network congestion end~~~~~~~~~~");
                // mic已经打开
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_MIC_OPEN);
                }
            }
        }
    };

    /**
     * 是否支持美颜
     */
    private static boolean isBeautySupported() {
        return true;
    }

    /**
     * 状态改变监听
     */
    public interface IStateChangedListener {
        void onStateChanged(LIVE_STATE state);
    }
}
