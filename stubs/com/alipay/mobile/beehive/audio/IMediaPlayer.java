// Stand-in for com.alipay.mobile.beehive.audio.IMediaPlayer (beehive audio): the audio player BeeAudioPlayer offers.
package com.alipay.mobile.beehive.audio;

import android.os.Bundle;

public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void setDataSource(String path);
    String getDataSource();
    void prepareAsync();
    void start();
    void stop();
    void pause();
    boolean isPlaying();
    void seekTo(int msec);
    boolean isSeekToTheEnd();
    boolean isSeekToTheStart();
    long getCurrentPosition();
    long getDuration();
    void release();
    void reset();
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setExtra(Bundle bundle);
    Bundle getExtra();
    void setLooping(boolean looping);
}
