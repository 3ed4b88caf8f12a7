// Stand-in for com.alipay.multimedia.mediaplayer.service.player.AndroidMediaPlayer: IMediaPlayer over
// android.media.MediaPlayer. Sources that cannot be set or prepared are reported to the error listener.
package com.alipay.multimedia.mediaplayer.service.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.multimedia.mediaplayer.service.datasource.ByteArrayMediaDataSource;

import java.io.FileDescriptor;

public class AndroidMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;
    private Bundle extra;
    private float speed = 1f;
    private OnErrorListener errorListener;

    private void fail(Exception e) {
        if (errorListener != null) {
            errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void setDataSource(String path) {
        dataSource = path;
        try { player.setDataSource(path); } catch (Exception e) { fail(e); }
    }

    public void setDataSource(ByteArrayMediaDataSource source) {
        try { player.setDataSource(source); } catch (Exception e) { fail(e); }
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        try { player.setDataSource(fd, offset, length); } catch (Exception e) { fail(e); }
    }

    public void prepare() {
        try { player.prepare(); } catch (Exception e) { fail(e); }
    }

    public String getDataSource() { return dataSource; }
    public void prepareAsync() { player.prepareAsync(); }
    public void start() { player.start(); }
    public void stop() { player.stop(); }
    public void pause() { player.pause(); }
    public boolean isPlaying() { return player.isPlaying(); }
    public void seekTo(int msec) { player.seekTo(msec); }
    public boolean isSeekToTheEnd() { return player.getCurrentPosition() >= player.getDuration(); }
    public boolean isSeekToTheStart() { return player.getCurrentPosition() <= 0; }
    public long getCurrentPosition() { return player.getCurrentPosition(); }
    public long getDuration() { return player.getDuration(); }
    public void release() { player.release(); }
    public void reset() { player.reset(); }
    public void setVolume(float volume) { player.setVolume(volume, volume); }
    public void setAudioStreamType(int streamType) { player.setAudioStreamType(streamType); }
    public void setExtra(Bundle bundle) { extra = bundle; }
    public Bundle getExtra() { return extra; }
    public void setSurface(Surface surface) { player.setSurface(surface); }
    public void setDisplay(SurfaceHolder sh) { player.setDisplay(sh); }
    public void setLooping(boolean loop) { player.setLooping(loop); }
    public float getSpeed() { return speed; }

    public void setSpeed(float speed) {
        this.speed = speed;
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(mp -> l.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(mp -> l.onSeekComplete(this));
    }

    public void setOnErrorListener(final OnErrorListener l) {
        errorListener = l;
        player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener l) {
        player.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
    }
}
