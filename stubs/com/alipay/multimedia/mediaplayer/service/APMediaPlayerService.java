// Stand-in for com.alipay.multimedia.mediaplayer.service.APMediaPlayerService (mPaaS media player service): the
// player API that APBaseMediaPlayerService forwards, and its listener types.
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;

import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;

import java.io.FileDescriptor;
import java.io.InputStream;

public interface APMediaPlayerService {
    interface OnPreparingListener {
    }

    interface OnPreparedListener {
    }

    interface OnCompletionListener {
    }

    interface OnBufferingUpdateListener {
    }

    interface OnSeekingListener {
    }

    interface OnSeekCompleteListener {
    }

    interface OnErrorListener {
    }

    interface OnInfoListener {
    }

    interface OnPlayProgressUpdateListener {
    }

    interface OnStartListener {
    }

    interface OnStopListener {
    }

    interface OnPausedListener {
    }

    void setDataSource(String url);

    void setDataSource(String url, Bundle extra);

    void setDataSource(byte[] playBytes);

    void setDataSource(byte[] playBytes, Bundle extra);

    void setDataSource(InputStream inputStream);

    void setDataSource(InputStream inputStream, Bundle extra);

    void setDataSource(FileDescriptor fd, long offset, long length);

    void setDataSource(String url, Bundle extra, String business);

    void setDataSource(DataSourceBuilder dataSourceBuilder);

    String getDataSource();

    void start();

    void setStartPosition(int msec);

    void stop();

    void pause();

    void pause(PlayOptions playOptions);

    boolean isPlaying();

    void seekTo(int msec);

    long getCurrentPosition();

    long getDuration();

    float getVolume();

    void reset();

    int getMediaPlayerState();

    void release();

    int getStartPosition();

    int getBufferedPercent();

    PlayError getError();

    void setLooping(boolean looping);

    void setVolume(float volume);

    void setSpeed(float speed);

    float getSpeed();

    void setSystemVolume(float volume);

    void setHls(boolean hls);

    boolean isHls();

    void openSpeakerPhone(int maxVolume);

    void closeSpeakerPhone();

    void supportMixedPlay(boolean support);

    void addOnPreparingListener(OnPreparingListener preparingListener);

    void addOnPreparedListener(OnPreparedListener preparedListener);

    void addOnCompletionListener(OnCompletionListener completionListener);

    void addOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener);

    void addOnSeekingListener(OnSeekingListener seekingListener);

    void addOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener);

    void addOnErrorListener(OnErrorListener errorListener);

    void addOnInfoListener(OnInfoListener infoListener);

    void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener playProgressUpdateListener);

    void addOnStartListener(OnStartListener startListener);

    void addOnStopListener(OnStopListener stopListener);

    void addOnPausedListener(OnPausedListener playPausedListener);

    void removeOnPreparingListener(OnPreparingListener preparingListener);

    void removeOnPreparedListener(OnPreparedListener preparedListener);

    void removeOnCompletionListener(OnCompletionListener completionListener);

    void removeOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener);

    void removeOnSeekingListener(OnSeekingListener seekingListener);

    void removeOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener);

    void removeOnErrorListener(OnErrorListener errorListener);

    void removeOnInfoListener(OnInfoListener infoListener);

    void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener playProgressUpdateListener);

    void removeOnStartListener(OnStartListener startListener);

    void removeOnStopListener(OnStopListener stopListener);

    void removeOnPausedListener(OnPausedListener playPausedListener);
}
