/*
 * Adapts the BeeAudioPlayer audio player to this package's IMediaPlayer interface. Playback and
 * state calls such as start, stop, seek, position, looping and extras go to one wrapped player
 * created in the constructor. Each listener setter wraps the caller's listener so that callbacks
 * report this adapter rather than the inner player. Only path-based data sources and asynchronous
 * preparation are served. Byte and file-descriptor sources, synchronous prepare, surface and
 * display throw UnsupportedOperationException, and stream type and speed are ignored.
 */
package com.alipay.multimedia.mediaplayer.service.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.mobile.beehive.audio.BeeAudioPlayer;
import com.alipay.multimedia.mediaplayer.service.datasource.ByteArrayMediaDataSource;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.AudioUtils;

import java.io.FileDescriptor;

public class YoukuPlayer implements IMediaPlayer {

    /**
     * Typed by its full name because the beehive IMediaPlayer clashes with the interface this
     * class implements.
     */
    private com.alipay.mobile.beehive.audio.IMediaPlayer mMediaPlayer;

    /**
     * Each adapter owns its own inner player; release() forwards to it.
     */
    public YoukuPlayer() {
        mMediaPlayer = new BeeAudioPlayer();
    }

    @Override
    public void setDataSource(String path) {
        this.mMediaPlayer.setDataSource(path);
    }

    /**
     * Byte-array sources are rejected, so callers that hold bytes need a path-based source for
     * this player.
     */
    @Override
    public void setDataSource(ByteArrayMediaDataSource dataSource) {
        throw new UnsupportedOperationException("不支持此功能");
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        throw new UnsupportedOperationException("不支持此功能");
    }

    @Override
    public String getDataSource() {
        // Returns whatever the inner player reports for the path set through
        // setDataSource(String).
        return mMediaPlayer.getDataSource();
    }

    @Override
    public void prepareAsync() {
        // The only preparation this adapter supports; readiness arrives through the listener
        // installed by setOnPreparedListener.
        mMediaPlayer.prepareAsync();
    }

    /**
     * Throws, so prepareAsync() is the only working way to prepare this player.
     */
    @Override
    public void prepare() {
        throw new UnsupportedOperationException("不支持此功能");
    }

    @Override
    public void start() {
        this.mMediaPlayer.start();
    }

    @Override
    public void stop() {
        this.mMediaPlayer.stop();
    }

    @Override
    public void pause() {
        this.mMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return this.mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        this.mMediaPlayer.seekTo(msec);
    }

    @Override
    public boolean isSeekToTheEnd() {
        return this.mMediaPlayer.isSeekToTheEnd();
    }

    @Override
    public boolean isSeekToTheStart() {
        return this.mMediaPlayer.isSeekToTheStart();
    }

    @Override
    public long getCurrentPosition() {
        return this.mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.mMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        this.mMediaPlayer.release();
    }

    @Override
    public void reset() {
        this.mMediaPlayer.reset();
    }

    @Override
    public void setVolume(float volume) {
        // Does not touch the inner player: the value goes to AudioUtils.setMusicVolume with the
        // application context.
        AudioUtils.setMusicVolume(AppUtils.getApplication(), volume);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // The anonymous adapter passes YoukuPlayer.this rather than the inner player, and a null
        // listener still installs an adapter that does nothing.
        this.mMediaPlayer.setOnPreparedListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(com.alipay.mobile.beehive.audio.IMediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared(YoukuPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        this.mMediaPlayer.setOnCompletionListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(com.alipay.mobile.beehive.audio.IMediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(YoukuPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        // The percent from the inner player is passed through unchanged.
        this.mMediaPlayer.setOnBufferingUpdateListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(com.alipay.mobile.beehive.audio.IMediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(YoukuPlayer.this, percent);
                }
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        this.mMediaPlayer.setOnSeekCompleteListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(com.alipay.mobile.beehive.audio.IMediaPlayer mp) {
                if (listener != null) {
                    listener.onSeekComplete(YoukuPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        // With no listener set, the error is reported as unhandled by returning false.
        this.mMediaPlayer.setOnErrorListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(com.alipay.mobile.beehive.audio.IMediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    return listener.onError(YoukuPlayer.this, what, extra);
                }
                return false;
            }
        });
    }

    /**
     * Stream type is ignored.
     */
    @Override
    public void setAudioStreamType(int streamtype){
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        // Same wrapping as setOnErrorListener: it returns false when no listener is set.
        this.mMediaPlayer.setOnInfoListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(com.alipay.mobile.beehive.audio.IMediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    return listener.onInfo(YoukuPlayer.this, what, extra);
                }
                return false;
            }
        });
    }

    @Override
    public void setExtra(Bundle bundle) {
        // Both setExtra and getExtra go to the inner player.
        mMediaPlayer.setExtra(bundle);
    }

    @Override
    public void setSurface(Surface surface) {
        // Surface output is not supported; the message names rtmp, but every call throws.
        throw new UnsupportedOperationException("unsupport to play rtmp format");
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        throw new UnsupportedOperationException("不支持此功能");
    }

    @Override
    public Bundle getExtra() {
        return mMediaPlayer.getExtra();
    }

    @Override
    public void setLooping(boolean loop) {
        this.mMediaPlayer.setLooping(loop);
    }

    /**
     * Speed requests are dropped, and getSpeed() always reports 1.0 to match.
     */
    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public float getSpeed() {
        return 1.0f;
    }
}
