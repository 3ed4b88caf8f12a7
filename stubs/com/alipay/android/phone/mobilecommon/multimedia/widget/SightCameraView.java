// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView (mPaaS camera/live-push
// view): a plain view; no camera or pusher runs here, so starting a record reports error 100 (camera failure).
package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;

public class SightCameraView extends FrameLayout {
    public interface OnRecordListener {
        void onError(APVideoRecordRsp rsp);

        void onStart();

        void onPrepared(APVideoRecordRsp rsp);

        void onCancel();

        void onFinish(APVideoRecordRsp rsp);

        void onInfo(int what, Bundle extraInfo);
    }

    private OnRecordListener listener;

    public SightCameraView(Context context) {
        super(context);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /**
     * The parameters are ignored in this stub. The real view applies them to the recording.
     */
    public void setRecordParamas(VideoRecordParams params) {
    }

    public void setRetryParam(int intervalMs, int times) {
    }

    public void setBeautyValue(int value) {
    }

    public boolean isSupportLiveBeauty() {
        return false;
    }

    public void setLive(String liveId, String pushUrl) {
    }

    public void startRecord() {
        if (listener != null) {
            APVideoRecordRsp rsp = new APVideoRecordRsp();
            rsp.mRspCode = 100;
            listener.onError(rsp);
        }
    }

    /**
     * Does nothing in this stub because no recording is ever running. The real view stops the
     * recording in progress.
     */
    public void stopRecord() {
    }

    public void pauseLiveRecord() {
    }

    public void retryLiveRecord() {
        startRecord();
    }

    /** No camera is open: null. */
    public Camera switchCamera() {
        return null;
    }

    public void switchMute() {
    }

    /**
     * Always 0 in this stub, whichever camera was asked for. The real view gives the id of the
     * open camera.
     */
    public int getCameraId() {
        return 0;
    }
}
