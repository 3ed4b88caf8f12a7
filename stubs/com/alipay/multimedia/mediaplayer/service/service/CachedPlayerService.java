// Stand-in for com.alipay.multimedia.mediaplayer.service.service.CachedPlayerService (mPaaS media player service):
// keeps what callers set (source, looping, volume, speed, mode, listeners). There is no audio engine here: start()
// only logs that playback is not available, so the player never plays and reports no events.
package com.alipay.multimedia.mediaplayer.service.service;

import android.os.Bundle;
import android.util.Log;

import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;
import com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.DataSourceBuilder;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CachedPlayerService implements IPlayerService {
    private static final String TAG = "CachedPlayerService";
    private final APMediaPlayerService mOwner;
    private final Set<Object> mListeners = new CopyOnWriteArraySet<>();
    private String mDataSource;
    private int mStartPosition;
    private boolean mLooping;
    private float mVolume = 1.0f;
    private float mSpeed = 1.0f;
    private boolean mHls;
    private boolean mSupportMixedPlay;
    private int mPlayerMode;
    private PlayerType mPlayerType;
    private APBaseMediaPlayerService.IMediaPlayerInsCounter mInsCounter;

    public CachedPlayerService(APMediaPlayerService owner) {
        mOwner = owner;
    }

    /** Resets the player; the flags (after an error, forced) change nothing without an engine. */
    public void reset(boolean afterError, boolean force) {
        reset();
    }

    @Override
    public void setDataSource(String url) {
        mDataSource = url;
    }

    @Override
    public void setDataSource(String url, Bundle extra) {
        mDataSource = url;
    }

    /**
     * Byte, stream and descriptor sources are ignored in this stub and leave the last URL as the
     * data source, whereas the real service plays them.
     */
    @Override
    public void setDataSource(byte[] playBytes) {
    }

    @Override
    public void setDataSource(byte[] playBytes, Bundle extra) {
    }

    @Override
    public void setDataSource(InputStream inputStream) {
    }

    @Override
    public void setDataSource(InputStream inputStream, Bundle extra) {
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
    }

    @Override
    public void setDataSource(String url, Bundle extra, String business) {
        mDataSource = url;
    }

    @Override
    public void setDataSource(DataSourceBuilder dataSourceBuilder) {
        mDataSource = dataSourceBuilder == null ? null : dataSourceBuilder.getUrl();
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void start() {
        Log.w(TAG, "start: audio playback is not available (" + mDataSource + ")");
    }

    @Override
    public void setStartPosition(int msec) {
        mStartPosition = msec;
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void pause(PlayOptions playOptions) {
    }

    /**
     * Always false in this stub, as position, duration, buffering and state are always zero; the
     * real service reports its player's actual values.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seekTo(int msec) {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public float getVolume() {
        return mVolume;
    }

    @Override
    public void reset() {
        mDataSource = null;
        mStartPosition = 0;
    }

    @Override
    public int getMediaPlayerState() {
        return 0;
    }

    @Override
    public void release() {
        reset();
        mListeners.clear();
    }

    @Override
    public int getStartPosition() {
        return mStartPosition;
    }

    @Override
    public int getBufferedPercent() {
        return 0;
    }

    @Override
    public PlayError getError() {
        return null;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public void setVolume(float volume) {
        mVolume = volume;
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void setSystemVolume(float volume) {
    }

    @Override
    public void setHls(boolean hls) {
        mHls = hls;
    }

    @Override
    public boolean isHls() {
        return mHls;
    }

    @Override
    public void openSpeakerPhone(int maxVolume) {
    }

    @Override
    public void closeSpeakerPhone() {
    }

    @Override
    public void supportMixedPlay(boolean support) {
        mSupportMixedPlay = support;
    }

    @Override
    public void addOnPreparingListener(APMediaPlayerService.OnPreparingListener preparingListener) {
        if (preparingListener != null) {
            mListeners.add(preparingListener);
        }
    }

    @Override
    public void addOnPreparedListener(APMediaPlayerService.OnPreparedListener preparedListener) {
        if (preparedListener != null) {
            mListeners.add(preparedListener);
        }
    }

    @Override
    public void addOnCompletionListener(APMediaPlayerService.OnCompletionListener completionListener) {
        if (completionListener != null) {
            mListeners.add(completionListener);
        }
    }

    @Override
    public void addOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener bufferingUpdateListener) {
        if (bufferingUpdateListener != null) {
            mListeners.add(bufferingUpdateListener);
        }
    }

    @Override
    public void addOnSeekingListener(APMediaPlayerService.OnSeekingListener seekingListener) {
        if (seekingListener != null) {
            mListeners.add(seekingListener);
        }
    }

    @Override
    public void addOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener seekCompleteListener) {
        if (seekCompleteListener != null) {
            mListeners.add(seekCompleteListener);
        }
    }

    @Override
    public void addOnErrorListener(APMediaPlayerService.OnErrorListener errorListener) {
        if (errorListener != null) {
            mListeners.add(errorListener);
        }
    }

    @Override
    public void addOnInfoListener(APMediaPlayerService.OnInfoListener infoListener) {
        if (infoListener != null) {
            mListeners.add(infoListener);
        }
    }

    @Override
    public void addOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener playProgressUpdateListener) {
        if (playProgressUpdateListener != null) {
            mListeners.add(playProgressUpdateListener);
        }
    }

    @Override
    public void addOnStartListener(APMediaPlayerService.OnStartListener startListener) {
        if (startListener != null) {
            mListeners.add(startListener);
        }
    }

    @Override
    public void addOnStopListener(APMediaPlayerService.OnStopListener stopListener) {
        if (stopListener != null) {
            mListeners.add(stopListener);
        }
    }

    @Override
    public void addOnPausedListener(APMediaPlayerService.OnPausedListener playPausedListener) {
        if (playPausedListener != null) {
            mListeners.add(playPausedListener);
        }
    }

    @Override
    public void removeOnPreparingListener(APMediaPlayerService.OnPreparingListener preparingListener) {
        mListeners.remove(preparingListener);
    }

    @Override
    public void removeOnPreparedListener(APMediaPlayerService.OnPreparedListener preparedListener) {
        mListeners.remove(preparedListener);
    }

    @Override
    public void removeOnCompletionListener(APMediaPlayerService.OnCompletionListener completionListener) {
        mListeners.remove(completionListener);
    }

    @Override
    public void removeOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener bufferingUpdateListener) {
        mListeners.remove(bufferingUpdateListener);
    }

    @Override
    public void removeOnSeekingListener(APMediaPlayerService.OnSeekingListener seekingListener) {
        mListeners.remove(seekingListener);
    }

    @Override
    public void removeOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener seekCompleteListener) {
        mListeners.remove(seekCompleteListener);
    }

    @Override
    public void removeOnErrorListener(APMediaPlayerService.OnErrorListener errorListener) {
        mListeners.remove(errorListener);
    }

    @Override
    public void removeOnInfoListener(APMediaPlayerService.OnInfoListener infoListener) {
        mListeners.remove(infoListener);
    }

    @Override
    public void removeOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener playProgressUpdateListener) {
        mListeners.remove(playProgressUpdateListener);
    }

    @Override
    public void removeOnStartListener(APMediaPlayerService.OnStartListener startListener) {
        mListeners.remove(startListener);
    }

    @Override
    public void removeOnStopListener(APMediaPlayerService.OnStopListener stopListener) {
        mListeners.remove(stopListener);
    }

    @Override
    public void removeOnPausedListener(APMediaPlayerService.OnPausedListener playPausedListener) {
        mListeners.remove(playPausedListener);
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public boolean shouldNotifyBusiness() {
        return false;
    }

    @Override
    public boolean supportMixedPlay() {
        return mSupportMixedPlay;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void setMediaPlayerInsCountListener(APBaseMediaPlayerService.IMediaPlayerInsCounter listener) {
        mInsCounter = listener;
    }

    @Override
    public void setPlayerMode(int playMode) {
        mPlayerMode = playMode;
    }

    @Override
    public void releasePlayer() {
        reset();
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public boolean cannotReplace() {
        return false;
    }

    @Override
    public void setPlayerType(PlayerType playerType) {
        mPlayerType = playerType;
    }

    @Override
    public boolean pauseStatus() {
        return false;
    }

    @Override
    public void stopByReuse() {
    }

    @Override
    public void clearInsContext() {
        mListeners.clear();
    }

    @Override
    public void onCreateService() {
    }

    @Override
    public int getPlayerMode() {
        return mPlayerMode;
    }
}
