// Stand-in for com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer: the player interface of the
// multimedia player service.
package com.alipay.multimedia.mediaplayer.service.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.multimedia.mediaplayer.service.datasource.ByteArrayMediaDataSource;

import java.io.FileDescriptor;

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
    void setDataSource(ByteArrayMediaDataSource dataSource);
    void setDataSource(FileDescriptor fd, long offset, long length);
    String getDataSource();
    void prepareAsync();
    void prepare();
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
    void setVolume(float volume);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setAudioStreamType(int streamType);
    void setExtra(Bundle bundle);
    Bundle getExtra();
    void setSurface(Surface surface);
    void setDisplay(SurfaceHolder sh);
    void setLooping(boolean loop);
    void setSpeed(float speed);
    float getSpeed();
}
