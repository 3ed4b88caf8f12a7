// Stand-in for com.alipay.multimedia.mediaplayer.service.service.IPlayerService (mPaaS media player service):
// the player behind an APBaseMediaPlayerService, and the kinds of player.
package com.alipay.multimedia.mediaplayer.service.service;

import android.os.Bundle;

import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;
import com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.DataSourceBuilder;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;

import java.io.FileDescriptor;
import java.io.InputStream;

public interface IPlayerService {
    enum PlayerType {
        Foreground, PlugAndPlay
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

    void addOnPreparingListener(APMediaPlayerService.OnPreparingListener preparingListener);

    void addOnPreparedListener(APMediaPlayerService.OnPreparedListener preparedListener);

    void addOnCompletionListener(APMediaPlayerService.OnCompletionListener completionListener);

    void addOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener bufferingUpdateListener);

    void addOnSeekingListener(APMediaPlayerService.OnSeekingListener seekingListener);

    void addOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener seekCompleteListener);

    void addOnErrorListener(APMediaPlayerService.OnErrorListener errorListener);

    void addOnInfoListener(APMediaPlayerService.OnInfoListener infoListener);

    void addOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener playProgressUpdateListener);

    void addOnStartListener(APMediaPlayerService.OnStartListener startListener);

    void addOnStopListener(APMediaPlayerService.OnStopListener stopListener);

    void addOnPausedListener(APMediaPlayerService.OnPausedListener playPausedListener);

    void removeOnPreparingListener(APMediaPlayerService.OnPreparingListener preparingListener);

    void removeOnPreparedListener(APMediaPlayerService.OnPreparedListener preparedListener);

    void removeOnCompletionListener(APMediaPlayerService.OnCompletionListener completionListener);

    void removeOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener bufferingUpdateListener);

    void removeOnSeekingListener(APMediaPlayerService.OnSeekingListener seekingListener);

    void removeOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener seekCompleteListener);

    void removeOnErrorListener(APMediaPlayerService.OnErrorListener errorListener);

    void removeOnInfoListener(APMediaPlayerService.OnInfoListener infoListener);

    void removeOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener playProgressUpdateListener);

    void removeOnStartListener(APMediaPlayerService.OnStartListener startListener);

    void removeOnStopListener(APMediaPlayerService.OnStopListener stopListener);

    void removeOnPausedListener(APMediaPlayerService.OnPausedListener playPausedListener);

    IMediaPlayer getMediaPlayer();

    boolean shouldNotifyBusiness();

    boolean supportMixedPlay();

    void invalidate();

    void setMediaPlayerInsCountListener(APBaseMediaPlayerService.IMediaPlayerInsCounter listener);

    void setPlayerMode(int playMode);

    void releasePlayer();

    boolean isLooping();

    boolean cannotReplace();

    void setPlayerType(PlayerType playerType);

    boolean pauseStatus();

    void stopByReuse();

    void clearInsContext();

    void onCreateService();

    int getPlayerMode();
}
