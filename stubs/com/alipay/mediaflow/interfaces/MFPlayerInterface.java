// Stand-in for com.alipay.mediaflow.interfaces.MFPlayerInterface (MediaFlow player base): what every MediaFlow
// player offers, with its listeners. Settings not every player has are accepted and ignored here.
package com.alipay.mediaflow.interfaces;

import android.os.Bundle;
import android.view.Surface;

import com.alipay.mediaflow.MFBasePlayer;

public abstract class MFPlayerInterface {
    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }

    public interface OnEofListener {
        void onEofReached();
    }

    public interface OnErrorListener {
        void onError(int what, int arg1, int arg2, String extra);
    }

    public interface OnInfoListener {
        void onInfo(int what, int arg1, int arg2, Bundle bundle);
    }

    public abstract void setSurface(Surface surface, int width, int height);
    public abstract int getVideoWidth();
    public abstract int getVideoHeight();
    public abstract void setParams(String url, boolean isLive);
    public abstract void startPlay();
    public abstract void pausePlay();
    public abstract void resumePlay();
    public abstract void stopPlay();
    public abstract void release();
    public abstract void setVolume(int percent);
    public abstract void setOnPreparedListener(OnPreparedListener listener);
    public abstract void setEofListener(OnEofListener listener);
    public abstract void setErrorListener(OnErrorListener listener);
    public abstract void setInfoListener(OnInfoListener listener);

    public long getCurrentPosition() { return 0; }
    public boolean isRunning() { return false; }
    public double getVideoFrameRate() { return 0; }
    public long getAvgVideoBitrate() { return 0; }
    public void setBizId(String bizId) { }
    public void setEnableAudioTrack(boolean enableAudioTrack) { }
    public void setEnableSeiFrame(boolean enableSeiFrame) { }
    public void setIsTransparentVideo(boolean isTransparent) { }
    public void setLoopCount(int count) { }
    public void setLoopPosition(long beginPosInMs, long endPosInMs) { }
    public void setLooping(boolean isLooping) { }
    public void setPlayRate(int percent) { }
    public void setUseHWDecoder(boolean useHWDecoder) { }
    public void setVideoDecoderInfo(MFBasePlayer.DecodeInfo info) { }
}
