// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView (mPaaS video player
// view): keeps its settings and listeners. No video engine runs here: start() reports error -1 ("video playback
// not available") to the error listener, and positions stay 0.
package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;

public class SightVideoPlayView extends FrameLayout {
    public interface OnPreparedListener {
        void onPrepared(Bundle bundle);
    }

    public interface OnCompletionListener {
        void onCompletion(Bundle bundle);
    }

    public interface OnPlayErrorListener {
        void onError(int errorCode, String errorMsg);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long progress);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, Bundle bundle);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(Bundle bundle);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, Bundle bundle);
    }

    private VideoPlayParams mParams;
    private OnPlayErrorListener mErrorListener;
    private boolean mLooping;
    private boolean mMute;
    private boolean mCenterCropped;
    private int mRotation;

    public SightVideoPlayView(Context context) {
        super(context);
    }

    public SightVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoParams(VideoPlayParams params) {
        mParams = params;
    }

    public void setCenterCropped() {
        mCenterCropped = true;
    }

    public void setAutoFitCenter(boolean fit) {
        mCenterCropped = !fit;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setVideoRotation(int degree) {
        mRotation = degree;
    }

    /**
     * The listener is dropped in this stub, so onPrepared is never called. The real view calls it
     * once the video is ready to play.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnPlayErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * The listener is dropped in this stub, so no progress is ever reported.
     */
    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void start() {
        if (mErrorListener != null) {
            mErrorListener.onError(-1, "video playback not available");
        }
    }

    /**
     * The start position is ignored. This reports the same error as start().
     */
    public void start(int msec) {
        start();
    }

    /**
     * pause, resume and stop do nothing in this stub because playback never begins.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    /**
     * Ignored in this stub. getCurrentPosition still gives 0 afterwards, and no seek-complete
     * callback follows.
     */
    public void seekTo(long position) {
    }

    public long getCurrentPosition() {
        return 0;
    }

    /**
     * 0 in this stub because no video is loaded. The real view gives the loaded video's length.
     */
    public long getDuration() {
        return 0;
    }

    /** The point as given: no video frame maps it. */
    public Point getTouchPoint(int x, int y) {
        return new Point(x, y);
    }
}
